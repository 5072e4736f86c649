/*
 * Static entry points for mixed push: the app's own channel through JDPushManager, plus a vendor
 * channel chosen by RomUtil. register records the push service class name in MixPushSPUtil and
 * starts the push service. initConfiguration sets the vendor app id and key for the detected ROM.
 * Binding and unbinding a client ID always use the own channel first, then the vendor channel on a
 * vendor device that has a stored token. getDeviceToken prefers the stored vendor token over
 * asking JDPushManager.
 */
package com.jd.push.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.push.lib.config.VendorPushConfig;
import com.jd.push.lib.service.PushServiceStarter;
import com.jd.push.lib.utils.CommonUtil;
import com.jd.push.lib.utils.MixPushSPUtil;
import com.weltetia.jdpush_new.JDPushManager;
import com.weltetia.jdpush_new.util.MakeDeviceTokenListener;
import com.weltetia.jdpush_new.util.NotificationUtil;
import com.weltetia.jdpush_new.util.RomUtil;

/**
 * <pre>
 *     desc   : 混合推送管理类
 * </pre>
 */

public class MixPushManager {

    private static final String TAG = MixPushManager.class.getSimpleName();

    public static void register(Context context, Class<?> serviceClass) {
        try {
            String serviceName = (String) MixPushSPUtil.getInstance().get(context, "mix_jsp_push", "");
            // Writes only when the stored name differs; registering the same class again skips the
            // write but still starts the service.
            if (!serviceName.equals(serviceClass.getName()))
                MixPushSPUtil.getInstance().put(context, "mix_jsp_push", serviceClass.getName());
            PushServiceStarter.start(context);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller gets no sign that the start
            // failed.
            Log.e(TAG, "抱歉服务启动异常了");
        }
    }

    /**
     * 初始化厂商推送配置
     *
     * @param context
     */
    public static void initConfiguration(Context context) {
        // On a ROM that matches neither check, no vendor config is set.
        if (RomUtil.isMIUI()) {//支持xiaomi
            VendorPushConfig.setMiuiConfig(CommonUtil.getMiuiAppId(context), CommonUtil.getMiuiAppKey(context));
        } else if (RomUtil.isFlyme()) {//支持魅族Flyme
            VendorPushConfig.setFlymeConfig(CommonUtil.getFlymeAppId(context), CommonUtil.getFlymeAppKey(context));
        }
    }

    /**
     * 停止JDPush
     *
     * @param context
     */
    public static void stopJDPush(Context context) {
        JDPushManager.unRegisterPush(context);
    }

    public static void onResume(Context context, Class<?> receiverClass) {
        JDPushManager.onResume(context, receiverClass);
    }

    public static void openPushInfo(Context context, int pushSource, String taskId, String messageID, String event, String postScript) {
        JDPushManager.recordOpenPushInfo(context, pushSource, taskId, messageID, 1, event, postScript);
    }

    /**
     * 绑定推送客户端ID
     *
     * @param context
     * @param clientId
     */
    public static void bindClientId(Context context, String clientId) {
        try {
            // A null or empty clientId does nothing.
            if (!TextUtils.isEmpty(clientId)) {
                //自推送服务
                JDPushManager.bindClientId(context, RomUtil.DEVICE_JD, clientId, null);
                Log.d(TAG, "jdpush推送绑定");
                //厂商push推送
                int device = RomUtil.getDevice();
                // For DEVICE_JD or DEVICE_OTHER, or for a vendor device whose stored token is
                // empty, only the own-channel bind above runs.
                if (RomUtil.DEVICE_JD != device && RomUtil.DEVICE_OTHER != device) {
                    String token = CommonUtil.getToken(context, RomUtil.getDevice());
                    if (!TextUtils.isEmpty(token)) {
                        JDPushManager.bindClientId(context, device, clientId, token);
                        Log.d(TAG, "jd厂商rom推送绑定");
                    }
                }
            }
        } catch (Error error) {
            error.printStackTrace();
        }

    }

    /**
     * 解绑推送客户端ID
     *
     * @param context
     * @param clientId
     */
    public static void unBindClientId(Context context, String clientId) {
        try {
            if (!TextUtils.isEmpty(clientId)) {
                //自推送服务
                JDPushManager.unBindClientId(context, RomUtil.DEVICE_JD, clientId, null);
                Log.d(TAG, "jdpush推送解绑");
                //厂商push推送
                int device = RomUtil.getDevice();
                // Mirrors bindClientId: the vendor unbind runs only for a vendor device with a
                // non-empty token.
                if (RomUtil.DEVICE_JD != device && RomUtil.DEVICE_OTHER != device) {
                    String token = CommonUtil.getToken(context, RomUtil.getDevice());
                    if (!TextUtils.isEmpty(token)) {
                        JDPushManager.unBindClientId(context, device, clientId, token);
                        Log.d(TAG, "厂商rom推送解绑");
                    }
                }
            }
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public static void getDeviceToken(Context context, MakeDeviceTokenListener listener) {
        String vendorToken = CommonUtil.getToken(context, RomUtil.getDevice());
        // With a stored vendor token, the listener is called at once; otherwise JDPushManager
        // receives the same listener.
        if (!TextUtils.isEmpty(vendorToken)) {
            listener.getDeviceToken(vendorToken);
        } else {
            JDPushManager.getDeviceToken(context, listener);
        }
    }

    /**
     * Returns if the notifications are enabled in this device
     *
     * @param context
     * @return true, if the notifications are enabled in this device
     */
    public static boolean getNotificationState(Context context) {
        return NotificationUtil.isNotificationOpen(context);
    }
}
