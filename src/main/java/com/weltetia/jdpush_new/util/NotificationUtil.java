/*
 * Reports whether the user allows this app's notifications, through the support library's
 * compatibility wrapper.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {

    /**
     * 通知栏开关是否打开
     */
    public static boolean isNotificationOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
