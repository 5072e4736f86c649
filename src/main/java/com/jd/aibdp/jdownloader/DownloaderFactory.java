/*
 * Sets up FileDownloader with 15-second connect and read timeouts, and hands out a shared
 * downloader chosen by a method name.
 */
package com.jd.aibdp.jdownloader;

import android.app.Application;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

public class DownloaderFactory {
    /**
     * setupOnApplicationOnCreate belongs in Application onCreate, before either downloader's
     * constructor calls FileDownloader.getImpl().
     */
    public static void init(Application application) {
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection
                        .Configuration()
                        .connectTimeout(15_000)
                        .readTimeout(15_000)))
                .commit();
    }

    /**
     * "one" and "many" map to their singletons. Any other value, including null, is logged and
     * returns null.
     */
    public static DownloaderInterface create(String method) {
        DownloaderInterface downloader = null;
        if (method != null && "one".equals(method)) {
            downloader = DownloaderOne.getInstance();
        } else if ("many".equals(method)) {
            downloader = DownloaderMany.getInstance();
        } else {
            Log.e("produce", "=============");
            return downloader;
        }
        return downloader;
    }
}
