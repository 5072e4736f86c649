/*
 * Runs one group of file downloads through a FileDownloader queue set and reports to a
 * DynamicResListener. start builds one task per DownloadInfo, resets the counters and hands the
 * tasks to the queue. The shared taskListener then raises finishedCount on completed or warn and
 * calls onComplete once it equals totalCount. Errors, and retries that reach the configured limit,
 * pause the group and report onTaskError instead.
 */
package com.jd.aibdp.jdownloader;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.exception.PathConflictException;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务
 * Task.
 * <p/>
 */
public class Downloader {
    private DynamicResListener listener = null;
    private FileDownloadQueueSet queueSet = null;
    private List<BaseDownloadTask> tasks = null;
    List<DownloadInfo> downloadInfos = null;
    /**
     * Raised by completed and warn and compared with totalCount to detect the end of the group.
     */
    private volatile int finishedCount = 0; // 下载完成的task数量
    private volatile int totalCount = 0;// 所有的task数量
    private String tag = ""; // 任务队列的标记

    /**
     * The listener is called from every callback, so it must not be null.
     */
    public Downloader(DynamicResListener listener, List<DownloadInfo> downloadInfos) {
        this.listener = listener;
        this.downloadInfos = downloadInfos;
        initQueue();
    }

    // 初始化队列
    private void initQueue() {
        // taskListener is a field initializer, which Java runs before the constructor body, so it
        // is already set when the queue set is built.
        queueSet = new FileDownloadQueueSet(taskListener);
        // A null list becomes empty, so start finds zero tasks and calls onComplete at once.
        if (this.downloadInfos == null) this.downloadInfos = new ArrayList<>();
        // 初始化总任务和
        this.finishedCount = 0;
        this.totalCount = 0;
    }

    public void start() {
        tasks = new ArrayList<>();
        for (int i=0;i<downloadInfos.size();i++) {
            // The path joins directory and file name directly, so the directory must end with a
            // separator: "/data/res/" plus "a.png" gives "/data/res/a.png". The plain tag is the
            // 1-based index used in logs. Keyed tag 0 holds the retry count as an Integer, which
            // retry reads and raises.
            DownloadInfo resource = downloadInfos.get(i);
            // new task
            BaseDownloadTask task = FileDownloader.getImpl().create(resource.getUrl())
                    .setPath(resource.getDirectory()+resource.getFileName())
                    .setTag(i + 1)// tag 为任务序号
                    .setTag(0, 0);// 表示第0位tag代表重试次数，初始为0
            tasks.add(task);
        }

        finishedCount = 0;// 在开始时初始化为0
        totalCount = tasks.size();
        // With an empty list no task callback ever fires, so the group completes here.
        if (totalCount == 0) listener.onComplete();
        // The auto-retry count comes from the same maxRetryTimes that retry compares its own
        // counter against.
        queueSet.setCallbackProgressTimes(DownloadConfiguration.getInstance().getCallbackStep());
        queueSet.setAutoRetryTimes(DownloadConfiguration.getInstance().getMaxRetryTimes());
        // downloadTogether runs the tasks in parallel, bounded by the network thread count that
        // DownloaderMany set.
        queueSet.downloadTogether(tasks);
        queueSet.start();
        Log.i("Downloader" + tag, "下载任务开始开始");
    }

    final FileDownloadListener taskListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        // 进度信息
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Group counts are sent with the current file's bytes, so the listener sees both group
            // and file progress in one call.
            listener.onProgress(task.getFilename(), finishedCount, totalCount, soFarBytes, totalBytes);
        }

        // task complete
        @Override
        protected void completed(BaseDownloadTask task) {
            finishedCount++;
            // onTaskCompleted
            listener.onTaskCompleted(task.getUrl(), task.getFilename());
            Log.d("Downloader" + tag, "Task " + task.getTag() + " 完成" + finishedCount + "/" + totalCount);

            // With 3 tasks, the third completion takes finishedCount from 2 to 3 and fires
            // onComplete exactly here.
            if (finishedCount == totalCount) {
                listener.onComplete();
                Log.i("Downloader" + tag, "全部下载完成");
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // A pause is reported with the same arguments as progress.
            listener.onProgress(task.getFilename(), finishedCount, totalCount, soFarBytes, totalBytes);
        }

        // error callback
        @Override
        protected void error(BaseDownloadTask task, Throwable throwable) {
            // Every error reaches the listener and pauses the queue; the task is not counted, so
            // onComplete will not fire for that group.
            if (throwable instanceof FileDownloadOutOfSpaceException) {
                // pause(this) pauses every task that uses this listener, which is the whole group.
                FileDownloader.getImpl().pause(this);
                listener.onTaskError(task.getUrl(), task.getFilename(), "设备磁盘空间不足");
            } else if (throwable instanceof PathConflictException) {
                FileDownloader.getImpl().pause(this);
                listener.onTaskError(task.getUrl(), task.getFilename(), "任务列表中存在存储路径完全相同的两项任务，当前下载任务组已停止，请检查文件路径。");
            } else {
                FileDownloader.getImpl().pause(this);
                listener.onTaskError(task.getUrl(), task.getFilename(), throwable.toString());
            }
        }

        // 重试
        @Override
        protected void retry(BaseDownloadTask task, Throwable e, int retryingTimes, int soFarBytes) {
            // 增加位标签为0的tag，自加1
            task.setTag(0, (Integer) task.getTag(0) + 1);
            Log.i("Downloader" + tag, "Task " + task.getTag() + " 现在重试第 + " + task.getTag(0) + "次");
            Log.i("Downloader" + tag, "Task url = " + task.getUrl() + ", dest.path = " + task.getPath() + ", filename = " + task.getFilename());
            // 重试次数达到上限时，停止整个任务组
            if ((Integer) task.getTag(0) >= DownloadConfiguration.getInstance().getMaxRetryTimes()) {
                Log.e("Downloader" + tag, "有任务超过重试次数，当前下载任务组全部结束TAG:" + tag);
                FileDownloader.getImpl().pause(this);
                listener.onTaskError(task.getUrl(), task.getFilename(), task.getErrorCause().toString());
            }
        }

        // completed with warn
        @Override
        protected void warn(BaseDownloadTask task) {
            Log.i("Downloader" + tag, "warn");
            // A warned task counts as finished like a completed one, but onTaskCompleted is not
            // called for it.
            finishedCount++;
            Log.d("Downloader" + tag, "Task " + task.getTag() + " 完成" + finishedCount + "/" + totalCount);
            if (finishedCount == totalCount) {
                listener.onComplete();
                Log.i("Downloader" + tag, "全部下载完成");
            }
        }
    };
}
