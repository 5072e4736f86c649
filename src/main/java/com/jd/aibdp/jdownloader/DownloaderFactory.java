package com.jd.aibdp.jdownloader;

import android.app.Application;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

public class DownloaderFactory {
    public static void init(Application application) {
        // Must run once before any downloader is created, since the singletons call FileDownloader
        // in their constructors; both timeouts are 15000 ms.
        FileDownloader.a(application)
                .a(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection
                        .Configuration()
                        .b(15_000)
                        .a(15_000)))
                .a();
    }

    public static DownloaderInterface create(String method) {
        DownloaderInterface downloader = null;
        // Returns null for any method other than "one" or "many", including null, so callers must
        // check.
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
