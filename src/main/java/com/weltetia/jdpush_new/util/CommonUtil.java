/*
 * Builds JSON requests for the push process and sends them as broadcasts limited to this package;
 * it also reads manifest meta-data and running-process information. Each public builder fills its
 * own keys, then sendToPushService adds APPID and DEVICE and wraps the JSON text, action type 1
 * and the command in one Intent. A JSON error at any step is only logged, so the broadcast still
 * goes out with whatever keys were added before it.
 */
package com.weltetia.jdpush_new.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.weltetia.jdpush_new.util.logs.LogImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 推送公共方法：组装发往推送进程的数据、读取清单里的配置、进程信息
 */
public class CommonUtil {
    private static final String TAG = CommonUtil.class.getSimpleName();
    /** 应用进程发给推送进程（MsgCenterReceiver）的广播 */
    public static final String ACTION_MSG_CENTER = "com.weltetia.jdpush.MSG_CENTER";
    /** bc_center_action_type：0 心跳，1 发往服务器的数据 */
    public static final int CENTER_ACTION_SEND = 1;

    /**
     * 推送进程拿到的deviceToken，还没有时为 ""
     */
    public static void getDeviceToken(Context context, MakeDeviceTokenListener listener) {
        // Reads the stored "device_token" through PushSPUtil, with "" as the fallback, and hands
        // it to the listener synchronously on the caller's thread.
        listener.getDeviceToken((String) PushSPUtil.getInstance().get(context, "device_token", ""));
    }

    /**
     * Sends the message's MSGSEQ and ECHO values back under the given command.
     */
    public static void recordOpenPushInfoAssembledData(Context context, int device, String msgSeq, String echo, short command) {
        JSONObject data = new JSONObject();
        try {
            data.put("MSGSEQ", msgSeq);
            data.put("ECHO", echo);
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        sendToPushService(context, device, command, data);
    }

    /**
     * 注册时带上通知栏开关，服务器据此决定是否下发
     */
    public static void registerDevTokenAssembledData(Context context, int device, String deviceToken, short command) {
        JSONObject data = new JSONObject();
        try {
            data.put("DEVTOKEN", deviceToken);
            // Sends the notification state as 1 or 0, read at the moment of this call.
            data.put("NOTIFY", NotificationUtil.isNotificationOpen(context) ? 1 : 0);
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        sendToPushService(context, device, command, data);
    }

    /**
     * 绑定/解绑 clientId；deviceToken 为厂商token，自有通道为null（推送进程补上自己的）
     */
    public static void assembledData(Context context, int device, String clientId, String deviceToken, short command) {
        JSONObject data = new JSONObject();
        try {
            data.put("CLIENTID", clientId);
            // JSONObject.put with a null value removes the key, so a null deviceToken leaves
            // DEVTOKEN out of the payload entirely.
            data.put("DEVTOKEN", deviceToken);
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        sendToPushService(context, device, command, data);
    }

    public static void removeDeviceToken(Context context, int device, String deviceToken, short command) {
        JSONObject data = new JSONObject();
        try {
            data.put("DEVTOKEN", deviceToken);
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        sendToPushService(context, device, command, data);
    }

    private static void sendToPushService(Context context, int device, short command, JSONObject data) {
        try {
            // getAppID returns null when the meta-data is missing, and put then drops APPID
            // instead of failing.
            data.put("APPID", getAppID(context));
            data.put("DEVICE", device);
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        Intent intent = new Intent(ACTION_MSG_CENTER);
        // Limiting the Intent to this app's package keeps the broadcast from reaching other apps.
        intent.setPackage(context.getPackageName());
        intent.putExtra("bc_center_action_type", CENTER_ACTION_SEND);
        // command is stored as a short extra, so the receiver has to read it back with
        // getShortExtra.
        intent.putExtra("bc_center_command", command);
        intent.putExtra("bc_center_data", data.toString());
        context.sendBroadcast(intent);
    }

    public static String getAppID(Context context) {
        return getMetaData(context, "JDPUSH_APPID");
    }

    public static String getAppSecret(Context context) {
        return getMetaData(context, "JDPUSH_APPSECRET");
    }

    /**
     * "1" 时日志输出到 logcat
     */
    public static String getLogCat(Context context) {
        return getMetaData(context, "JDPUSH_LOGCAT");
    }

    /**
     * 清单 application 下的 meta-data，没有时为null
     */
    public static String getMetaData(Context context, String name) {
        // GET_META_DATA is needed, otherwise info.metaData is not filled in.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                // String.valueOf also turns non-string meta-data into text; for example, an
                // integer value of 12345 becomes "12345".
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogImpl.getInstance().e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Matches the exact process name, and also returns false when the system gives back no process
     * list.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : getRunningProcesses(context)) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : getRunningProcesses(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // Falls back to the package name, the default name of the main process, when this pid is
        // not in the list.
        return context.getPackageName();
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, so callers iterate an empty list instead.
        return processes == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : processes;
    }
}
