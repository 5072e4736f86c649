/*
 * Builds the JSON body of an outgoing push command and sends it through PushConnectionManager. The
 * login command gets the app info stored by ServiceInitializer merged in, and any command gets the
 * stored device token unless its data already has one.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdpush_new.connect.PushConnectionManager;
import com.weltetia.jdpush_new.util.PushSPUtil;
import com.weltetia.jdpush_new.util.logs.LogImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 发往服务器的命令：登录带上应用信息，没有写明 deviceToken 的带上本机的
 */
class CommandDispatcher {
    private static final String TAG = CommandDispatcher.class.getSimpleName();
    /** 登录 */
    static final short COMMAND_LOGIN = 2102;
    private static CommandDispatcher dispatcher;

    static synchronized CommandDispatcher getInstance() {
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher();
        }
        return dispatcher;
    }

    void dispatch(Context context, short command, String json) {
        try {
            // Empty or null data starts as an empty object; text that is not JSON throws, and the
            // command is logged and not sent.
            JSONObject data = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            if (command == COMMAND_LOGIN) {
                JSONObject appInfo = new JSONObject((String) PushSPUtil.getInstance().get(context, "app_info", "{}"));
                Iterator<String> keys = appInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Stored app info overwrites keys of the same name in the caller's data:
                    // {"A":1} with app info {"APPID":"x"} becomes {"A":1,"APPID":"x"}.
                    data.put(key, appInfo.get(key));
                }
            }
            String deviceToken = (String) PushSPUtil.getInstance().get(context, "device_token", "");
            // An explicit DEVTOKEN in the data wins, and an empty stored token adds nothing.
            if (!data.has("DEVTOKEN") && !TextUtils.isEmpty(deviceToken)) {
                data.put("DEVTOKEN", deviceToken);
            }
            PushConnectionManager.getInstance().send(context, command, data.toString());
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, "command %s not sent: %s", command, e);
        }
    }
}
