package com.jd.vdetect.listener;

/**
 * Callback for file transfer progress and its outcome.
 */
public interface UploadListener {

    /**
     * 上传进度
     *
     * @param percent   进度（百分比）
     * @param speed     速度（单位KB/S）
     * @param totalTime 传输总时间（单位s）
     */
    void onProgress(int percent, double speed, double totalTime);

    void onComplete();

    /**
     * A message containing "网络" is treated as a network error by the dialog.
     */
    void onFailure(String errorMsg);

}
