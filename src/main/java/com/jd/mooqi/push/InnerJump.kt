package com.jd.mooqi.push

import android.app.Activity

import com.jd.mooqi.App

object InnerJump {

    //外分支可拉起白名单
    private val schemes = arrayOf("https", "http", "jdkids://message")

    /**
     * 是否是http链接
     */
    @JvmStatic
    fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http") || url.startsWith("https")
    }

    /**
     * 处理跳转
     */
    @JvmStatic
    fun handleUrl(activity: Activity, url: String?): Boolean {
        var hasHandle = false
        if (!url.isNullOrEmpty()) {
            // Any url starting with "http", including "https", takes this branch.
            if (isHttpUrl(url)) {
                hasHandle = true
            } else if (url.startsWith("jdkids://message")) {
                hasHandle = true
                App.openMessageCenter(activity)
            }
        }
        return hasHandle
    }
}
