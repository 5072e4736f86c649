/*
 * Callbacks through which Downloader reports per-file progress, per-file completion or error, and
 * completion of the whole group.
 */
package com.jd.aibdp.jdownloader;

/**
 * 下载回调
 * <p>
 */
public interface DynamicResListener {

    void onProgress(String fileName, int finishedCount, int totalCount, long soFarBytes, long totalBytes);

    void onTaskCompleted(String url, String fileName);

    void onTaskError(String url, String fileName, String error);

    void onComplete();
}
