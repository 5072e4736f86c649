package com.jd.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns an image Uri from a picker (file, media content or document Uri) into a file path.
 */
public class GetImagePath {

    /**
     * The path of the file behind the Uri, or null when the provider does not tell it.
     */
    public static String getPath(Context context, Uri uri) {
        // Document Uris exist only from KitKat on. They are content Uris too, so they must be
        // checked before the generic content branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        // Document ids look like "image:42" (media) or "primary:DCIM/a.jpg" (external storage).
        String docId = DocumentsContract.getDocumentId(uri);
        String[] split = docId.split(":");
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)
                && "primary".equalsIgnoreCase(split[0]) && split.length > 1) {
            // Only the primary volume is mapped. Ids on other volumes fall through to the provider
            // query below.
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
        if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
            // The part after the colon is looked up as a row _ID in the external images table.
            return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        // Other providers (downloads ...) are asked for the data column directly.
        return queryDataColumn(context, uri, null, null);
    }

    /**
     * Null when the query gives no cursor, no row or no data column. The cursor is closed on every
     * path.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index == -1 ? null : cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
