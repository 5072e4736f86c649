/*
 * Builds the path of a jdpush_log folder inside the app's private files directory; the folder
 * itself is not created here.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * 日志目录，以分隔符结尾：文件名直接拼在后面
     */
    public static String getLogDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "jdpush_log" + File.separator;
    }
}
