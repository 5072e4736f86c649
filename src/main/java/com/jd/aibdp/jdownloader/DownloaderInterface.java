package com.jd.aibdp.jdownloader;

import java.util.List;

/**
 * Downloader.
 * <p/>
 */
public interface DownloaderInterface {

    /**
     * 下载
     *
     * @param file
     */
    void download(List<DownloadInfo> file, DynamicResListener listener);
}
