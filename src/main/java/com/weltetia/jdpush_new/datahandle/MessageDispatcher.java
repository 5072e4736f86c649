/*
 * Routes data the server pushes down to the app. A message is forwarded as is, while a device
 * token is first saved under device_token, where CommandDispatcher picks it up for later commands,
 * and then forwarded. Both reach the app as an explicit broadcast to PushMessageReceiver carrying
 * the action type, the device model and the payload.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;
import android.content.Intent;

import com.weltetia.jdpush_new.JDPushManager;
import com.weltetia.jdpush_new.PushMessageReceiver;
import com.weltetia.jdpush_new.util.PushSPUtil;
import com.weltetia.jdpush_new.util.RomUtil;
import com.weltetia.jdpush_new.util.logs.LogImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下发的数据：透传消息和deviceToken交给应用（PushMessageReceiver）
 */
public class MessageDispatcher {
    private static final String TAG = MessageDispatcher.class.getSimpleName();
    /** 透传消息 */
    static final short COMMAND_MESSAGE = 2101;
    /** 服务器分配的deviceToken */
    static final short COMMAND_DEVICE_TOKEN = 2103;
    /** bc_push_app_action_type：透传消息、token */
    private static final int APP_ACTION_MESSAGE = 2;
    private static final int APP_ACTION_TOKEN = 5;
    private static MessageDispatcher dispatcher;

    public static synchronized MessageDispatcher getInstance() {
        if (dispatcher == null) {
            dispatcher = new MessageDispatcher();
        }
        return dispatcher;
    }

    /**
     * 重新注册deviceToken（由推送进程补上token），通知栏开关随之更新
     */
    public void retryRegister(Context context) {
        JDPushManager.registDevToken(context, RomUtil.DEVICE_JD, null);
    }

    public void dispatch(Context context, short command, String json) {
        // Any command other than the two handled below is logged here and then ignored.
        LogImpl.getInstance().d(TAG, "dispatch command:%s data:%s", command, json);
        switch (command) {
            case COMMAND_MESSAGE:
                sendToApp(context, APP_ACTION_MESSAGE, json);
                break;
            case COMMAND_DEVICE_TOKEN:
                try {
                    // Stored before forwarding, so the token is kept even if no receiver handles
                    // the broadcast.
                    String deviceToken = new JSONObject(json).getString("DEVTOKEN");
                    PushSPUtil.getInstance().put(context, "device_token", deviceToken);
                    sendToApp(context, APP_ACTION_TOKEN, deviceToken);
                } catch (JSONException | NullPointerException e) {
                    LogImpl.getInstance().e(TAG, "bad token reply: " + json);
                }
                break;
            default:
                break;
        }
    }

    private void sendToApp(Context context, int actionType, String msg) {
        Intent intent = new Intent(context, PushMessageReceiver.class);
        intent.putExtra("bc_push_app_action_type", actionType);
        // The model extra is always RomUtil.DEVICE_JD, the same device value retryRegister passes.
        intent.putExtra("bc_push_app_action_modle", RomUtil.DEVICE_JD);
        intent.putExtra("bc_push_app_action_msg", msg);
        context.sendBroadcast(intent);
    }
}
