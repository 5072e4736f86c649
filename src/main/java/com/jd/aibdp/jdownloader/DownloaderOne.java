/*
 * A lazily created singleton whose constructor sets FileDownloader's maximum network thread count
 * from the configured maxConcurrentTasks.
 */
package com.jd.aibdp.jdownloader;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

public class DownloaderOne implements DownloaderInterface {
    private static DownloaderOne instance;

    private DownloaderOne() {
        FileDownloader.getImpl().setMaxNetworkThreadCount(DownloadConfiguration.getInstance().maxConcurrentTasks);
    }

    /**
     * Only the call that finds no instance constructs one, so the thread count is applied a single
     * time.
     */
    public static DownloaderOne getInstance() {
        if (instance == null) {
            synchronized (DownloaderOne.class) {
                if (instance == null) {
                    instance = new DownloaderOne();
                }
            }
        }
        return instance;
    }

    @Override
    public void download(List<DownloadInfo> downloadInfos, DynamicResListener listener) {

    }
}
