package com.jd.common.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log at the three levels the app logs at.
 */
public class LogUtil {

    /**
     * Tag and message reach Log unchanged. Nothing is filtered by build type.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
