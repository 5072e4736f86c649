package com.jd.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {
	/**
	 * Returns the text after the last dot. It returns "" when there is no dot or the dot comes
	 * before the last separator, so "/x/pic.jpg" gives "jpg" and "/a.b/c" gives "". A null or
	 * blank path is returned unchanged.
	 */
	public static String getExtension(String path) {
        String formatType = path;
        if(!StringUtils.isEmpty(path)){
            int extensionPosi = path.lastIndexOf(".");
            int slashPosi = path.lastIndexOf(File.separator);
            if (extensionPosi == -1) {
                formatType = "";
            }else{
                formatType = (slashPosi >= extensionPosi) ? "" : path.substring(extensionPosi + 1);
            }
        }
        return formatType;
    }
	
	public static void scanFile(Context context, String filePath){
		try {
			// The file is always declared as image/jpeg whatever its extension. Any exception is
			// printed and not passed on.
			MediaScannerConnection.scanFile(context, new String[] { filePath}, new String[]{"image/jpeg"}, null);

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
