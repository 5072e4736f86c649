/*
 * Singleton uncaught-exception handler. It logs a crash's stack trace, writes that trace through
 * LogImpl to a "crash" log file, then passes the crash to the default handler that was installed
 * before init. init must run before any crash is caught, because it sets the context the file
 * write uses.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;

import com.weltetia.jdpush_new.util.logs.LogImpl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 推送进程的异常捕获：记录到日志文件 crash.txt 后交给原来的处理器
 */
public class JdPushCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = JdPushCrashHandler.class.getSimpleName();
    private static JdPushCrashHandler handler;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized JdPushCrashHandler getInstance() {
        if (handler == null) {
            handler = new JdPushCrashHandler();
        }
        return handler;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Guards against installing twice: without it, a second init would record this handler as
        // its own predecessor and would call itself forever when passing the crash on.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        LogImpl.getInstance().e(TAG, "uncaught exception in " + thread.getName(), ex);
        LogImpl.getInstance().writeToFile(mContext, "crash", writer.toString());
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
