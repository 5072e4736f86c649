/*
 * Singleton wrapper that stores and reads values under keys in the jdpush_sp preferences file,
 * passing each call on to SharedPreferencesUtils.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;

import com.jd.common.util.SharedPreferencesUtils;

/**
 * 推送的本地存储（文件 jdpush_sp）
 */
public class PushSPUtil {
    private static final String FILE_NAME = "jdpush_sp";
    private static final String KEY_PUSH_SERVICE = "jsp_intentService";
    private static PushSPUtil instance;

    public static synchronized PushSPUtil getInstance() {
        if (instance == null) {
            instance = new PushSPUtil();
        }
        return instance;
    }

    /**
     * 接收消息的服务类名，未设置时为 ""
     */
    public String getPushService(Context context) {
        // get returns an Object, so the value comes back as a String only through this cast;
        // putPushService writes this key as a String.
        return (String) get(context, KEY_PUSH_SERVICE, "");
    }

    public void putPushService(Context context, String serviceName) {
        put(context, KEY_PUSH_SERVICE, serviceName);
    }

    /**
     * Every key shares the one file name, so the keys from all callers live in the same store.
     */
    public Object get(Context context, String key, Object defaultValue) {
        return SharedPreferencesUtils.get(context, FILE_NAME, key, defaultValue);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferencesUtils.put(context, FILE_NAME, key, value);
    }
}
