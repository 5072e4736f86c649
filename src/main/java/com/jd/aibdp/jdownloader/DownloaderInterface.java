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
     * @param downloadInfos
     */
    void download(List<DownloadInfo> downloadInfos, DynamicResListener listener);
}
