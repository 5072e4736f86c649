/*
 * Reads vendor push settings from manifest meta-data through the push library's own CommonUtil,
 * and reads vendor tokens from the mix_push_sp store.
 */
package com.jd.push.lib.utils;

import android.content.Context;

/**
 * 厂商推送的配置（清单 meta-data）和厂商token
 */
public class CommonUtil {

    public static String getMiuiAppId(Context context) {
        return com.weltetia.jdpush_new.util.CommonUtil.getMetaData(context, "MIUI_APPID");
    }

    public static String getMiuiAppKey(Context context) {
        return com.weltetia.jdpush_new.util.CommonUtil.getMetaData(context, "MIUI_APPKEY");
    }

    public static String getFlymeAppId(Context context) {
        return com.weltetia.jdpush_new.util.CommonUtil.getMetaData(context, "FLYME_APPID");
    }

    public static String getFlymeAppKey(Context context) {
        return com.weltetia.jdpush_new.util.CommonUtil.getMetaData(context, "FLYME_APPKEY");
    }

    /**
     * 厂商推送SDK拿到的token（按 device 保存），没有时为 ""
     */
    public static String getToken(Context context, int device) {
        // Each device has its own key: device 3 reads vendor_token_3 from the same store
        // PushServiceStarter uses.
        return (String) MixPushSPUtil.getInstance().get(context, "vendor_token_" + device, "");
    }
}
