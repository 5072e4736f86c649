package com.jd.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. The outcome of a request arrives in the activity's
 * onRequestPermissionsResult with the request code given here.
 */
public class PermissionUtil {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Runs only when every permission was already granted. Grants made in the dialog arrive in
     * onRequestPermissionsResult instead.
     */
    public interface PermissionRequestSuccessCallBack {
        void onSuccess();
    }

    public static boolean hasCameraPermission(Activity activity) {
        return isGranted(activity, new String[]{Manifest.permission.CAMERA});
    }

    public static boolean hasStoragePermission(Activity activity) {
        return isGranted(activity, STORAGE_PERMISSIONS);
    }

    /**
     * Without a callback, nothing happens when all permissions are already granted, and
     * onRequestPermissionsResult is not called either.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode, null);
    }

    /**
     * When every permission is already granted the callback runs at once and nothing is asked;
     * otherwise the system dialog is shown for the whole list.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          PermissionRequestSuccessCallBack callBack) {
        if (isGranted(activity, permissions)) {
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else {
            // The whole list is requested, including permissions already granted.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private static boolean isGranted(Activity activity, String[] permissions) {
        // An empty list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
