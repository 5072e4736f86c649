/*
 * Static entry points an app calls to start and stop the push service and to report push events.
 * Each report method hands the context, device, ids and a fixed short operation code to
 * CommonUtil. registerPush checks that an app ID and secret exist, stores the chosen service class
 * name in PushSPUtil and starts StartPushThread on a new thread. onResume calls registerPush when
 * the ":jdpush" process is not running; otherwise it retries registration through
 * MessageDispatcher when the notification switch differs from the stored flag.
 */
package com.weltetia.jdpush_new;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.jdpush_new.datahandle.MessageDispatcher;
import com.weltetia.jdpush_new.util.BusinessBridge;
import com.weltetia.jdpush_new.util.CommonUtil;
import com.weltetia.jdpush_new.util.MakeDeviceTokenListener;
import com.weltetia.jdpush_new.util.NotificationUtil;
import com.weltetia.jdpush_new.util.PushSPUtil;
import com.weltetia.jdpush_new.util.RomUtil;
import com.weltetia.jdpush_new.util.StartPushThread;
import com.weltetia.jdpush_new.util.logs.LogImpl;

/**
 * 推送管理器，控制整个推送服务的启动
 */
public class JDPushManager {
    private static final String TAG = JDPushManager.class.getSimpleName();

    /**
     * 获取deviceToken
     */
    public static void getDeviceToken(Context context, MakeDeviceTokenListener mDevTokenListener) {
        // Returns nothing itself, so any token has to come back through the listener.
        CommonUtil.getDeviceToken(context, mDevTokenListener);
    }

    /**
     * 反馈应用进行响应
     */
    public static void recordOpenPushInfo(Context context, int device, String msgSeq, String echo, int isUserClick, String jdPushClick, String actionName) {
        // A msgSeq is synthesized only for a non-zero device when none was passed, e.g. actionName
        // "open" and jdPushClick "1" give "open_1".
        if (device != RomUtil.DEVICE_JD && TextUtils.isEmpty(msgSeq)) {
            msgSeq = actionName + "_" + jdPushClick;
        }

        int operation;
        // Only exactly 1 counts as a user click; 0, 2 or any other value takes the 2122 branch.
        if (isUserClick == 1) {
            operation = 2112;
        } else {
            operation = 2122;
        }
        // Logs msgSeq and the code run together, e.g. "open_1" with a click gives "open_12112".
        LogImpl.getInstance().e(TAG, msgSeq + operation);
        // Both codes fit in a short, so the cast keeps the value unchanged.
        CommonUtil.recordOpenPushInfoAssembledData(context, device, msgSeq, echo, (short) operation);
    }

    /**
     * 注册deviceToken
     */
    public static void registDevToken(Context context, int device, String deviceToken) {
        CommonUtil.registerDevTokenAssembledData(context, device, deviceToken, (short) 2104);
    }

    /**
     * 解绑id
     */
    public static void unBindClientId(Context context, int device, String clientId, String deviceToken) {
        CommonUtil.assembledData(context, device, clientId, deviceToken, (short) 2110);
    }

    /**
     * 注册监听器
     */
    public static void registerListener(int mappingID, Class<?> clzss) {
        BusinessBridge.getInstance().reflectionTransfer(mappingID, clzss);
    }

    /**
     * 反注册DeviceToken
     */
    public static void unBindDeviceToken(Context context, int device, String deviceToken) {
        CommonUtil.removeDeviceToken(context, device, deviceToken, (short) 2124);
    }

    /**
     * 绑定id
     */
    public static void bindClientId(Context context, int device, String clientId, String deviceToken) {
        // Logs the device, client ID and token at info level before sending.
        LogImpl.getInstance().i(TAG, "bind client, device:%s,clientId:%s,deviceToken:%s", device, clientId, deviceToken);
        CommonUtil.assembledData(context, device, clientId, deviceToken, (short) 2108);
    }

    /**
     * 开启后台服务
     */
    public static void registerPush(Context context, Class<?> jdPushService) {
        LogImpl.getInstance().d(TAG, "====启动推送====");
        // If either the app ID or the secret is null, the method does nothing and no thread is
        // started.
        if (CommonUtil.getAppID(context) != null && CommonUtil.getAppSecret(context) != null) {
            // push服务类变化时保存新的类名
            if (!PushSPUtil.getInstance().getPushService(context).equals(jdPushService.getName())) {
                PushSPUtil.getInstance().putPushService(context, jdPushService.getName());
            }
            // StartPushThread runs on a thread of its own, so registerPush does not wait for it.
            new Thread(new StartPushThread(context)).start();
        }
    }

    /**
     * 停止后台服务
     */
    public static void unRegisterPush(Context context) {
        // Always stops JDSPushService by class, not by the class name that registerPush stored.
        context.stopService(new Intent(context, JDSPushService.class));
    }

    /**
     * 推送进程未运行时重新启动推送；进程运行中且通知开关状态发生变化时重试注册
     */
    public static void onResume(Context context, Class<?> jdPushService) {
        // The push service runs in the app's ":jdpush" process, so this name is what
        // isProcessRunning looks for.
        String processName = context.getPackageName() + ":jdpush";
        boolean isOpen = NotificationUtil.isNotificationOpen(context);
        // With no stored flag the default is true, so a first call with notifications off counts
        // as a change.
        boolean oldOpen = (boolean) PushSPUtil.getInstance().get(context, "notification_flag", true);
        LogImpl.getInstance().e(TAG, "processName:" + processName + " isOpen：" + isOpen + "  oldOpen：" + oldOpen);
        // The stored flag is only updated in the running branch, not after a fresh registerPush.
        if (!CommonUtil.isProcessRunning(context, processName)) {
            registerPush(context, jdPushService);
        } else {
            if (isOpen != oldOpen) {
                LogImpl.getInstance().e(TAG, "唤起服务 app的注册重试");
                MessageDispatcher.getInstance().retryRegister(context);
                // Saving the new state means the next onResume retries only after another change
                // of the switch.
                PushSPUtil.getInstance().put(context, "notification_flag", isOpen);
            }
        }
    }
}
