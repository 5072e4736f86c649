/*
 * Lazily created singleton that forwards reads and writes to SharedPreferencesUtils, always naming
 * the same preferences file, so every caller shares one key space.
 */
package com.jd.push.lib.utils;

import android.content.Context;

import com.jd.common.util.SharedPreferencesUtils;

/**
 * 混合推送的本地存储（文件 mix_push_sp）
 */
public class MixPushSPUtil {
    private static final String FILE_NAME = "mix_push_sp";
    private static MixPushSPUtil instance;

    /**
     * Synchronized so that two threads asking at once still get one instance.
     */
    public static synchronized MixPushSPUtil getInstance() {
        if (instance == null) {
            instance = new MixPushSPUtil();
        }
        return instance;
    }

    public Object get(Context context, String key, Object defaultValue) {
        return SharedPreferencesUtils.get(context, FILE_NAME, key, defaultValue);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferencesUtils.put(context, FILE_NAME, key, value);
    }
}
