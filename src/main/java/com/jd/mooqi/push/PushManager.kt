/*
 * Hands out rising notification ids, remembers the notifications shown under them, and clears
 * those along with the launcher badge. One eagerly created instance holds the counter and the map,
 * so ids stay unique for the whole process.
 */
package com.jd.mooqi.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

/**
 * 推送通知：通知id、已显示的推送通知、桌面角标
 */
class PushManager private constructor() {
    private var lastId = 0
    private val notifications = LinkedHashMap<Int, Notification>()

    fun nextNotificationId(): Int {
        lastId++
        return lastId
    }

    /**
     * 记下以最近一次取得的id显示的通知，clearNotifications 只清除这些（下载进度等其他通知不动）
     */
    fun addNotification(notification: Notification) {
        // The key is lastId, so call this right after nextNotificationId; another id request in
        // between would file the notification under the wrong id.
        notifications[lastId] = notification
    }

    /**
     * 桌面角标，通过启动器的角标广播
     */
    fun setBadgeCount(context: Context, count: Int) {
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", count)
        intent.putExtra("badge_count_package_name", context.packageName)
        // The class name is null when the package has no launch intent.
        intent.putExtra("badge_count_class_name",
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className)
        context.sendBroadcast(intent)
    }

    fun clearNotifications(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (id in notifications.keys) {
            manager.cancel(id)
        }
        notifications.clear()
        setBadgeCount(context, 0)
    }

    companion object {
        private val instance = PushManager()

        fun getInstance(): PushManager {
            return instance
        }
    }
}
