package com.jd.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfoUtil {

    private static final String PREFS_FILE = "JD_deviceInfo";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    /**
     * The ANDROID_ID of the device. Where the system gives none, a random UUID made on first use
     * and kept in preferences, so the id stays the same across calls and launches.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Falls back to the id kept from an earlier launch, if there is one.
        id = (String) SharedPreferencesUtils.get(context, PREFS_FILE, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // Stored at once, so later calls and launches return the same UUID.
            SharedPreferencesUtils.put(context, PREFS_FILE, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Free space on the external storage in MB, or -1 when the storage is not mounted.
     */
    public static Long getAvailableStorageSize() {
        // Removed, shared or read-only storage all count as unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1L;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplied as longs before dividing, so large volumes do not overflow. The division
        // truncates, e.g. 1.9 MB free gives 1.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / (1024 * 1024);
    }
}
