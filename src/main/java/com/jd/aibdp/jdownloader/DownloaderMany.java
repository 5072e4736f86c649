/*
 * A lazily created singleton that sets FileDownloader's network thread count from
 * maxConcurrentTasks once, then runs each request as a new Downloader.
 */
package com.jd.aibdp.jdownloader;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

/**
 * 下载器
 * <p/>
 */
public class DownloaderMany implements DownloaderInterface {
    private static DownloaderMany instance;

    /**
     * maxConcurrentTasks is read only here, so changing it after the instance exists has no
     * effect.
     */
    private DownloaderMany() {
        // 设置同时执行的任务数
        FileDownloader.getImpl().setMaxNetworkThreadCount(DownloadConfiguration.getInstance().maxConcurrentTasks);
    }

    public static DownloaderMany getInstance() {
        if (instance == null) {
            synchronized (DownloaderMany.class) {
                if (instance == null) {
                    instance = new DownloaderMany();
                }
            }
        }
        return instance;
    }

    @Override
    public void download(List<DownloadInfo> downloadInfos, final DynamicResListener listener) {
        // Each call gets its own Downloader, so groups never share counters or listeners.
        new Downloader(listener, downloadInfos).start();
    }
}
