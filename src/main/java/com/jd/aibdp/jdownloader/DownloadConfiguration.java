/*
 * Holds the downloaders' settings in one lazily created shared instance. Its fields are public, so
 * changing them affects every later read.
 */
package com.jd.aibdp.jdownloader;

/**
 * Configuration for downloader.
 * <p/>
 */
public class DownloadConfiguration {

    public int maxRetryTimes = 3; // 最大重试次数
    public int maxConcurrentTasks = 3; // 同时执行的任务数
    public int callbackStep = 100; // 回调的步长
    public float progressRatio = 0;

    private static DownloadConfiguration instance;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static DownloadConfiguration getInstance() {
        if (instance == null) {
            instance = new DownloadConfiguration();
        }
        return instance;
    }

    public int getMaxRetryTimes() {
        return maxRetryTimes;
    }

    public int getCallbackStep() {
        return callbackStep;
    }
}
