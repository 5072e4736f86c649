/*
 * Talks to the version server over one shared OkHttpClient. checkVersion posts a signed query and
 * hands back the parsed AppInfo, and downloadApk streams an APK to a temporary file, renames it
 * into place and opens the installer. Both run on OkHttp's threads and post every listener call
 * through one main-thread Handler. init must run before checkVersion, because it sets the base
 * URL, client and Handler; downloadApk calls it itself when needed.
 */
package com.jd.vdetect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.vdetect.listener.CheckVersionListener;
import com.jd.vdetect.listener.UploadListener;
import com.jd.vdetect.model.AppInfo;
import com.jd.vdetect.model.BaseData;
import com.jd.vdetect.utils.JDEncryption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the version server for the newest version of an app and downloads its APK. Every listener
 * call is delivered on the main thread.
 */
public class CheckVersion {

    private static final String TAG = "CheckVersion";

    private static String baseUrl;
    private static OkHttpClient client;
    private static Handler mainHandler;
    /**
     * Set when a download starts and cleared only by cancelDownload or by a callback of that same
     * call.
     */
    private static Call downloadCall; // 当前的下载

    /**
     * 读取服务器地址（字符串资源 api_base_url）
     */
    public static void init(Context context) {
        // The base URL is read again on every call, while the client and Handler are created once
        // and then reused.
        baseUrl = context.getString(R.string.api_base_url);
        if (client == null) {
            client = new OkHttpClient();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 查询最新版本：表单字段 l（参数 JSON）和 sign（JDEncryption 签名），回复为 BaseData&lt;AppInfo&gt;
     */
    public static void checkVersion(String appKey, String platform, String type, final CheckVersionListener listener) {
        // A LinkedHashMap keeps insertion order, so the JSON always lists appKey, platform and
        // type in that order; the sign is computed over this exact string, which is also the one
        // sent.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appKey", appKey);
        params.put("platform", platform);
        params.put("type", type);
        String json = new Gson().toJson(params);
        Request request = new Request.Builder()
                .url(HttpUrl.parse(baseUrl).resolve("version/check"))
                .post(new FormBody.Builder()
                        .add("l", json)
                        .add("sign", JDEncryption.generateSign(appKey, json, platform))
                        .build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(listener, "网络连接失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is reported and the response is closed here, because the body
                // is never read on this path.
                if (!response.isSuccessful()) {
                    postError(listener, "请求失败：HTTP " + response.code());
                    response.close();
                    return;
                }
                final BaseData<AppInfo> data;
                try {
                    // Reading the body with string() consumes it; malformed JSON surfaces as a
                    // Gson RuntimeException and is reported rather than thrown onto OkHttp's
                    // thread.
                    data = new Gson().fromJson(response.body().string(), new TypeToken<BaseData<AppInfo>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    postError(listener, "版本信息解析失败：" + e.getMessage());
                    return;
                }
                // The reply counts as success only with code 0 and a non-null app; otherwise the
                // server's msg is passed on, or a fixed text when nothing was parsed.
                if (data == null || data.code != 0 || data.app == null) {
                    postError(listener, data == null ? "版本信息为空" : data.msg);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVersionChecked(data.app);
                    }
                });
            }
        });
    }

    private static void postError(final CheckVersionListener listener, final String errorMsg) {
        Log.e(TAG, "checkVersion: " + errorMsg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(errorMsg);
            }
        });
    }

    /**
     * 本地版本号（versionCode）
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package reads as version 0 instead of throwing.
            return 0;
        }
    }

    /**
     * 下载安装包到应用的外部文件目录（没有时用缓存目录），下载完成后打开系统安装器；fileName 是安装包地址，
     * 相对地址按服务器地址解析
     */
    public static void downloadApk(String fileName, Context context, final UploadListener listener) {
        if (client == null) {
            init(context);
        }
        // A new download replaces the one still running.
        cancelDownload();
        // An absolute fileName replaces the base entirely, while a relative one such as
        // apk/app.apk is placed under baseUrl; null comes back only when the text cannot be
        // resolved to a URL.
        HttpUrl url = HttpUrl.parse(baseUrl).resolve(fileName);
        if (url == null) {
            listener.onFailure("下载地址错误：" + fileName);
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the private
        // cache directory is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        List<String> segments = url.pathSegments();
        // The saved file takes the URL's last path segment as its name: a URL ending in
        // apk/app-2.apk saves app-2.apk.
        final File apkFile = new File(dir, segments.get(segments.size() - 1));
        // The nanoTime suffix gives each download its own temporary file, so a cancelled download
        // that is still writing cannot mix bytes into a newer one for the same APK.
        final File partFile = new File(dir, apkFile.getName() + "." + System.nanoTime() + ".part");
        final Context appContext = context.getApplicationContext();
        final Call call = client.newCall(new Request.Builder().url(url).build());
        downloadCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(call, listener, "网络连接失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        postFailure(call, listener, "下载失败：HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length; percent then stays 0
                    // and only one progress update is posted.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    long start = SystemClock.elapsedRealtime();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(partFile);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Multiplying before dividing keeps whole percents: 500000 of 2000000
                            // bytes gives 50000000 / 2000000 = 25.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Progress is posted only when the whole percent changes, so a known
                            // length gives at most 101 updates however many reads there are.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                double seconds = (SystemClock.elapsedRealtime() - start) / 1000d;
                                // Speed is in KB per second: 512000 bytes after 2 seconds gives
                                // 512000 / 1024 / 2 = 250.
                                double speed = seconds > 0 ? done / 1024d / seconds : 0;
                                postProgress(call, listener, percent, speed, seconds);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // The finished file replaces an older one of the same name only once it is whole.
                    apkFile.delete();
                    if (!partFile.renameTo(apkFile)) {
                        postFailure(call, listener, "文件保存失败：" + apkFile);
                        return;
                    }
                    Log.i(TAG, "downloadApk: saved " + apkFile);
                    postComplete(call, listener, appContext, apkFile);
                } catch (IOException e) {
                    // A cancelled call also ends its read with an IOException; postFailure drops
                    // that report because the call is marked cancelled.
                    postFailure(call, listener, "网络连接中断：" + e.getMessage());
                } finally {
                    // After a successful rename the temporary name no longer exists, so this
                    // delete only removes what a failed or cut-off download left behind.
                    partFile.delete();
                    body.close();
                }
            }
        });
    }

    /**
     * 取消当前的下载；被取消的下载不再回调
     */
    public static void cancelDownload() {
        if (downloadCall != null) {
            // Cancelling marks the call, and each posted callback checks isCanceled on the main
            // thread, so even updates already queued are dropped.
            downloadCall.cancel();
            downloadCall = null;
        }
    }

    private static void postProgress(final Call call, final UploadListener listener, final int percent,
                                     final double speed, final double seconds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    listener.onProgress(percent, speed, seconds);
                }
            }
        });
    }

    private static void postComplete(final Call call, final UploadListener listener, final Context context,
                                     final File apkFile) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    // Cleared only if no newer download has replaced this one, so cancelDownload
                    // still reaches the current call.
                    if (downloadCall == call) {
                        downloadCall = null;
                    }
                    listener.onComplete();
                    install(context, apkFile);
                }
            }
        });
    }

    /**
     * 打开系统安装器，安装包经应用的 FileProvider（authority 为包名 + ".provider"）交给它读取
     */
    private static void install(Context context, File apkFile) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK is needed because
        // the application context is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void postFailure(final Call call, final UploadListener listener, final String errorMsg) {
        Log.e(TAG, "downloadApk: " + errorMsg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    if (downloadCall == call) {
                        downloadCall = null;
                    }
                    listener.onFailure(errorMsg);
                }
            }
        });
    }
}
