/*
 * Shared keys and codes: the share-click broadcast action, its channel-name extra, and the request
 * code for share screens.
 */
package com.jd.ai.fashion.socialsdk;

public class Constants {

    /**
     * 分享点击动作
     */
    public static String shareClickAction = "com.jd.android.intent.ACTION_SHARE_CLICK";
    /**
     * 分享点击广播中渠道名称的key
     */
    public static String shareClickKey = "shareClick";

    /**
     * 分享跳转的请求码
     */
    public static int shareRequestCode = 0x400;
}
