/*
 * Activity started when a push notification is tapped. It reads the raw message from the
 * "push_msg" extra and parses it in one of two formats. It then reports the open to
 * MixPushManager, hands any payload to SplashActivity and lowers the stored badge count by one.
 * finish() is reached on every path, whether or not a message arrived or parsing worked.
 */
package com.jd.mooqi.push

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.Gson
import com.jd.mooqi.push.bean.MessageBody
import com.jd.mooqi.push.bean.MixPushMessage
import com.jd.mooqi.splash.SplashActivity
import com.jd.mooqi.user.UserSession
import com.jd.push.lib.MixPushManager
import com.weltetia.jdpush_new.entity.JDPushMessage

class PushJumpActivity : Activity() {
    private val tag = "PushJumpActivity"
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null && intent.hasExtra("push_msg")) {
            try {
                var messageBody: MessageBody? = null
                val message = intent.getStringExtra("push_msg")
                // A missing flag means mix format. PushReceiver passes false only for intents
                // built for its own notifications.
                val isMix = intent.getBooleanExtra("push_extra_is_mix_msg", true)

                if (!isMix) {
                    // Non-mix format: a JDPushMessage whose msg field holds the MessageBody JSON.
                    // The device model is reported as 0.
                    val pushMessage = JDPushMessage.parseJson(message)
                    if (pushMessage != null && !TextUtils.isEmpty(pushMessage.msg)) {
                        messageBody = gson.fromJson(pushMessage.msg, MessageBody::class.java)
                    }
                    // 解析失败时这里抛出异常，由下方 catch 处理
                    MixPushManager.openPushInfo(this, 0, pushMessage.msgseq, pushMessage.echo, null, null)
                } else {
                    // Mix format: a MixPushMessage whose MSG field holds the MessageBody JSON. The
                    // user id and device model come from UserSession.
                    val mixPushMessage = gson.fromJson(message, MixPushMessage::class.java)
                    if (mixPushMessage != null) {
                        messageBody = gson.fromJson(mixPushMessage.MSG, MessageBody::class.java)
                    }
                    val client = UserSession.getUserId()
                    val deviceModel = UserSession.getDeviceModel()
                    MixPushManager.openPushInfo(this, deviceModel, mixPushMessage.MSGSEQ, mixPushMessage.ECHO, mixPushMessage.MSGID, client)
                }

                if (messageBody != null) {
                    val ext = messageBody.EXTRAS
                    SplashActivity.start(this, ext?.payload)
                }
                // Undoes the increment PushReceiver makes for each notification it shows. The
                // check keeps a count of 1 from going to 0 − 1.
                val badgeNumber = UserSession.getBadgeCount()
                if (badgeNumber > 0) {
                    UserSession.setBadgeCount(badgeNumber - 1)
                }
            } catch (e: Exception) {
                // An exception skips the splash start and the badge decrement, but the activity
                // still finishes below.
                e.printStackTrace()
            }

            finish()
        } else {
            finish()
        }
    }
}
