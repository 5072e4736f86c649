/*
 * Collects the app id, secret, package name, app version and OS version into one JSON object and
 * stores it as text under app_info, which CommandDispatcher merges into the login command.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.weltetia.jdpush_new.util.CommonUtil;
import com.weltetia.jdpush_new.util.PushSPUtil;
import com.weltetia.jdpush_new.util.logs.LogImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务启动时整理应用信息，连上服务器后登录（2102）时发送
 */
class ServiceInitializer {
    private static final String TAG = ServiceInitializer.class.getSimpleName();

    static void initialize(Context context) {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("APPID", CommonUtil.getAppID(context));
            appInfo.put("APPSECRET", CommonUtil.getAppSecret(context));
            appInfo.put("PKGNAME", context.getPackageName());
            appInfo.put("VERSION_APP", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
            appInfo.put("VERSION_OS", Build.VERSION.RELEASE);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        PushSPUtil.getInstance().put(context, "app_info", appInfo.toString());
    }
}
