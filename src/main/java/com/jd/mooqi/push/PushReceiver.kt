/*
 * Receives push callbacks and turns them into notifications, activity launches and session state.
 * For each delivered message, the JSON is parsed as a JDPushMessage wrapping MessageBody JSON and
 * shown as a system notification. Tapping that notification opens PushJumpActivity in non-mix
 * mode. A click reported by the push library opens PushJumpActivity in mix mode instead. Token
 * callbacks store the token and device model in UserSession and rebind the current user id. Each
 * shown notification raises the badge count that PushJumpActivity later lowers.
 */
package com.jd.mooqi.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.TextUtils

import com.google.gson.Gson
import com.jd.common.R
import com.jd.common.util.LogUtil
import com.jd.mooqi.push.bean.MessageBody
import com.jd.mooqi.user.UserSession
import com.jd.push.lib.MixPushManager
import com.jd.push.lib.MixPushMessageReceiver
import com.weltetia.jdpush_new.entity.JDPushMessage

/**
 *  推送监听
 */
class PushReceiver : MixPushMessageReceiver() {
    private val TAG = "PushReceiver"

    override fun onPushMessage(context: Context, msg: String?) {
        LogUtil.d(TAG, "onPushMessage  msg:$msg")
        showNotificationMessage(context, msg)
    }

    override fun onClickMessage(context: Context, msg: String?, type: Int) {
        LogUtil.d(TAG, "onClickMessage msg:$msg--notificationId:$type")
        if (!TextUtils.isEmpty(msg)) {
            // Uses the default mix flag, so PushJumpActivity parses this message as a
            // MixPushMessage.
            context.startActivity(getPushJumpIntent(context, msg))
        }
    }

    override fun onToken(context: Context, deviceToken: String?, deviceModel: Int) {
        LogUtil.d(TAG, "onToken deviceToken:$deviceToken deviceModel:$deviceModel")
        UserSession.setDeviceToken(deviceToken)
        UserSession.setDeviceModel(deviceModel)
        // Re-associates the stored user id with the push client each time a token arrives.
        MixPushManager.bindClientId(context, UserSession.getUserId())
    }

    override fun onOtherPushMessage(context: Context?, msg: String?, deviceModel: Int) {
        LogUtil.d(TAG, "onOtherPushMessage msg:$msg deviceModel:$deviceModel")
    }

    /**
     * Returns null for empty input, a null wrapper, an empty msg field, or body JSON that Gson
     * rejects. Gson exceptions are swallowed here.
     */
    private fun parseMessage(msg: String?): MessageBody? {
        var messageBody: MessageBody? = null
        if (!TextUtils.isEmpty(msg)) {
            val push = JDPushMessage.parseJson(msg)
            if (push != null && !TextUtils.isEmpty(push.msg)) {
                try {
                    messageBody = Gson().fromJson(push.msg, MessageBody::class.java)
                } catch (e: Exception) {
                }
            }
        }
        return messageBody
    }

    /**
     * @param isMix 是否混合推送
     */
    private fun getPushJumpIntent(context: Context, msg: String?, isMix: Boolean = true): Intent {
        return Intent(context, PushJumpActivity::class.java).apply {
            // NEW_TASK is required because the start comes from a receiver context rather than an
            // activity. CLEAR_TOP removes activities above an existing PushJumpActivity in its
            // task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("push_msg", msg)
            putExtra("push_extra_is_mix_msg", isMix)
        }
    }

    private fun showNotificationMessage(context: Context, msg: String?) {
        if (TextUtils.isEmpty(msg)) return
        // Messages that do not parse into a MessageBody produce no notification and leave the
        // badge count unchanged.
        val messageBody = parseMessage(msg)
        if (messageBody != null) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The id is also the PendingIntent request code, so notifications with distinct ids
            // keep separate extras. With equal ids, FLAG_UPDATE_CURRENT would overwrite the
            // earlier intent's message.
            val id = PushManager.getInstance().nextNotificationId()
            //8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //设置渠道
                val channelId = "notification_simple"
                // Creating an existing channel again leaves its importance and user settings
                // unchanged, so doing it for every message is allowed.
                val channel = NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                channel.enableLights(true)
                channel.enableVibration(true)
                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
            }
            // Must match the channel id created above for the notification to show on Android O
            // and later.
            val builder = NotificationCompat.Builder(context, "notification_simple")
            //设置点击通知信息
            val action = PendingIntent.getActivity(context, id, getPushJumpIntent(context, msg, false), PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(action)

            builder.setTicker(messageBody.TITLE)//通知首次出现在通知栏，带上升动画效果的
            builder.setContentTitle(messageBody.TITLE)
            builder.setContentText(messageBody.ALERT)
            builder.setSmallIcon(com.jd.etonkids.R.mipmap.ic_launcher)
            builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, com.jd.etonkids.R.mipmap.ic_launcher))
            builder.setDefaults(Notification.DEFAULT_ALL) //效果有：声音、振动、灯光
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.setWhen(System.currentTimeMillis()) //在可扩展的视图中显示时间
            builder.setAutoCancel(true)//设置为true，点击之后自行消除，false不消除

            val notification = builder.build()
            notificationManager.notify(id, notification)
            // Example: a stored count of 2 becomes 3. That value is saved in UserSession and
            // passed to PushManager together with the built notification.
            val count = UserSession.getBadgeCount() + 1
            UserSession.setBadgeCount(count)
            val pushManager = PushManager.getInstance()
            pushManager.addNotification(notification)
            pushManager.setBadgeCount(context, count)
        }
    }
}
