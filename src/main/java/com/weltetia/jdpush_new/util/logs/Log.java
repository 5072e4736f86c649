/*
 * Logging contract in which each level has a plain-message form and a format-plus-arguments form,
 * and the error level also has a form that takes a Throwable. Two further calls switch logcat
 * output on or off and write text to a named log file.
 */
package com.weltetia.jdpush_new.util.logs;

import android.content.Context;

/**
 * 推送日志接口：输出到 logcat，并可追加写入日志文件
 */
public interface Log {

    int d(String tag, Object msg);

    int d(String tag, String format, Object... arguments);

    int e(String tag, Object msg);

    int e(String tag, String msg, Throwable thr);

    int e(String tag, String format, Object... arguments);

    int i(String tag, Object msg);

    int i(String tag, String format, Object... arguments);

    int v(String tag, Object msg);

    int v(String tag, String format, Object... arguments);

    int w(String tag, Object msg);

    int w(String tag, String format, Object... arguments);

    void setLogToLogCat(boolean isLogToLogCat);

    void writeToFile(Context context, String logFileName, String content);
}
