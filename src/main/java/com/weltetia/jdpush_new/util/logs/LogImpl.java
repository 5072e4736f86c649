/*
 * Sends log calls to Android's Log with each message prefixed by the calling thread's id, and
 * appends text lines to named files on a background pool. A lazily created singleton holds one
 * flag that gates both logcat output and file writes; when it is off, every logging method returns
 * 0 and writeToFile queues nothing. Two helpers build the text: one wraps a single object, the
 * other places the caller's format in the thread template and then applies the arguments. Each
 * file write runs as a WriteTask on a three-thread pool and finds the log directory through a
 * weakly held Context.
 */
package com.weltetia.jdpush_new.util.logs;

import android.content.Context;

import com.weltetia.jdpush_new.util.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogImpl implements Log {

    /**
     * Thread id then message, e.g. thread 12 with "hi" gives "T[12]: hi".
     */
    private static final String THREAD_ID = "T[%d]: %s";
    private static final String TAG = LogImpl.class.getSimpleName();
    private ExecutorService mExecutorService;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile LogImpl mInstance;
    private boolean mLogToLogCat = true;

    private LogImpl() {
    }

    /**
     * Built on the first writeToFile call, locking on the same class object as getInstance.
     */
    private ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            synchronized (LogImpl.class) {
                if (mExecutorService == null) {
                    mExecutorService = Executors
                            .newFixedThreadPool(3);
                }
            }
        }
        return mExecutorService;
    }

    private String getFormattedMsg(Object msg) {
        long threadId = Thread.currentThread().getId();
        if (null == msg) {
            msg = "NULL";
        }
        return String.format(Locale.CHINESE, THREAD_ID, threadId, msg);
    }

    /**
     * Formats in two passes: the caller's format is first inserted as plain text, then the whole
     * string is used as the format. E.g. thread 3, "id=%d", {5}: pass one gives "T[3]: id=%d",
     * pass two "T[3]: id=5".
     */
    private String getFormattedMsg(String format, Object... arguments) {
        StringBuilder sb = new StringBuilder();
        try {
            long threadId = Thread.currentThread().getId();
            for (int i = 0; i < arguments.length; i++) {
                // Null arguments are replaced in the passed array itself, so they print as "NULL".
                if (arguments[i] == null) {
                    arguments[i] = "NULL";
                }
            }
            String msg = String.format(Locale.CHINESE, THREAD_ID, threadId,
                    format);
            sb = new StringBuilder(String.format(msg, arguments));
        } catch (Exception e) {
            for (int i = 0; i < arguments.length; i++) {
                if (arguments[i] == null) {
                    arguments[i] = "NULL";
                }
                sb.append(arguments[i]);
                if (i < arguments.length - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    public static Log getInstance() {
        if (null == mInstance) {
            synchronized (LogImpl.class) {
                if (null == mInstance) {
                    mInstance = new LogImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public int d(String tag, Object msg) {
        if (mLogToLogCat) {
            return android.util.Log.d(tag, getFormattedMsg(msg));
        } else {
            // Returns 0 in place of the byte count android.util.Log would report.
            return 0;
        }
    }

    @Override
    public int d(String tag, String format, Object... arguments) {
        if (mLogToLogCat) {
            return android.util.Log.d(tag, getFormattedMsg(format, arguments));
        } else {
            return 0;
        }
    }

    @Override
    public int e(String tag, Object msg) {
        if (mLogToLogCat) {
            return android.util.Log.e(tag, getFormattedMsg(msg));
        } else {
            return 0;
        }
    }

    @Override
    public int e(String tag, String msg, Throwable thr) {
        if (mLogToLogCat) {
            // msg goes in as the template's argument, never as a format, so a '%' in it prints as
            // is; Log.e adds thr's stack trace.
            long threadId = Thread.currentThread().getId();
            return android.util.Log.e(tag, String.format(Locale.CHINESE,
                    THREAD_ID, threadId, msg), thr);
        } else {
            return 0;
        }
    }

    @Override
    public int e(String tag, String format, Object... arguments) {
        if (mLogToLogCat) {
            return android.util.Log.e(tag, getFormattedMsg(format, arguments));
        } else {
            return 0;
        }
    }

    @Override
    public int i(String tag, Object msg) {
        if (mLogToLogCat) {
            return android.util.Log.i(tag, getFormattedMsg(msg));
        } else {
            return 0;
        }
    }

    @Override
    public int i(String tag, String format, Object... arguments) {
        if (mLogToLogCat) {
            return android.util.Log.i(tag, getFormattedMsg(format, arguments));
        } else {
            return 0;
        }
    }

    @Override
    public void setLogToLogCat(boolean isLogToLogCat) {
        mLogToLogCat = isLogToLogCat;
    }

    @Override
    public int v(String tag, Object msg) {
        if (mLogToLogCat) {
            return android.util.Log.v(tag, getFormattedMsg(msg));
        } else {
            return 0;
        }
    }

    @Override
    public int v(String tag, String format, Object... arguments) {
        if (mLogToLogCat) {
            return android.util.Log.v(tag, getFormattedMsg(format, arguments));
        } else {
            return 0;
        }
    }

    @Override
    public int w(String tag, Object msg) {
        if (mLogToLogCat) {
            return android.util.Log.w(tag, getFormattedMsg(msg));
        } else {
            return 0;
        }
    }

    @Override
    public int w(String tag, String format, Object... arguments) {
        if (mLogToLogCat) {
            return android.util.Log.w(tag, getFormattedMsg(format, arguments));
        } else {
            return 0;
        }
    }

    @Override
    public void writeToFile(Context context, String logFileName, String content) {
        // File writes share the logcat flag, so turning logcat off also stops them.
        if (mLogToLogCat) {
            getExecutorService()
                    .execute(new WriteTask(context, content, logFileName));
        }

    }

    private class WriteTask implements Runnable {
        /**
         * Held weakly so a queued task does not keep the Context alive; once it is collected,
         * getLogDir receives null.
         */
        private WeakReference<Context> mWeakReference;

        private String content;
        private String logFileName;

        WriteTask(Context context, String content, String logFileName) {
            mWeakReference = new WeakReference<>(context);
            this.content = content;
            this.logFileName = logFileName;
        }

        private void write(String content, String logFileName) {
            // The directory and name are joined with no separator added between them.
            String filePath = FileUtils.getLogDir(mWeakReference.get())
                    + logFileName + ".txt";
            // Each entry ends with CRLF, so separate calls land on separate lines.
            content = content + "\r\n";
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // append to the end of the existing log file
                RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
                // Seeks to the current length so the bytes are appended; "rwd" mode writes the
                // content through to storage on each write.
                randomFile.seek(file.length());
                randomFile.write(content.getBytes());
                randomFile.close();
            } catch (Exception e) {
                // Goes through this class's own e(), so the error only shows while the logcat flag
                // is on.
                e(TAG, "Error on write File:" + e);
            }
        }

        @Override
        public void run() {
            // Stops any exception from leaving the task and reaching the pool thread.
            try {
                write(content, logFileName);
            } catch (Exception e) {
                // ignore.
            }
        }
    }
}
