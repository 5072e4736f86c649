/*
 * Detects the phone's system from build properties to pick a push channel id. MIUI maps to Xiaomi,
 * Flyme maps to Meizu, and anything else maps to DEVICE_OTHER.
 */
package com.weltetia.jdpush_new.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断手机系统，决定能用的厂商推送
 */
public class RomUtil {
    /** 京东自有推送通道 */
    public static final int DEVICE_JD = 0;
    public static final int DEVICE_XIAOMI = 2;
    public static final int DEVICE_MEIZU = 3;
    /** 没有厂商推送的系统 */
    public static final int DEVICE_OTHER = 6;

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static int getDevice() {
        // MIUI is checked first, so a system that passes both tests counts as Xiaomi.
        if (isMIUI()) {
            return DEVICE_XIAOMI;
        } else if (isFlyme()) {
            return DEVICE_MEIZU;
        }
        return DEVICE_OTHER;
    }

    private static String getSystemProperty(String name) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; any failure
            // yields null, which isMIUI reads as not MIUI.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
