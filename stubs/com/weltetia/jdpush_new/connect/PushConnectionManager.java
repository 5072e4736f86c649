// Stand-in for the JD push server connection (the long-lived socket from the :jdpush process to the
// push gateway). Nothing goes over the network: connecting succeeds at once, sent packets are only
// logged, a login (2102) without a device token is answered with a new token (2103) as the gateway
// would, and receive() hands in a packet the gateway pushes (e.g. a message, 2101).
package com.weltetia.jdpush_new.connect;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.util.logs.LogImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushConnectionManager {
    private static final String TAG = PushConnectionManager.class.getSimpleName();
    private static final short COMMAND_LOGIN = 2102;
    private static final short COMMAND_DEVICE_TOKEN = 2103;
    private static PushConnectionManager manager;
    private boolean connected;

    public static synchronized PushConnectionManager getInstance() {
        if (manager == null) {
            manager = new PushConnectionManager();
        }
        return manager;
    }

    /**
     * Reports the connection (event 2) once it is made; an open connection is kept.
     */
    public synchronized void connect(Context context) {
        if (!connected) {
            connected = true;
            JDPushEventHandler.getInstance().sendJDMessage(2, context);
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void disconnect(Context context) {
        connected = false;
    }

    public synchronized void send(Context context, short command, String json) {
        if (!connected) {
            LogImpl.getInstance().w(TAG, "not connected, dropped command %s", command);
            return;
        }
        LogImpl.getInstance().i(TAG, "send command:%s data:%s", command, json);
        if (command == COMMAND_LOGIN) {
            try {
                JSONObject login = new JSONObject(json);
                if (TextUtils.isEmpty(login.optString("DEVTOKEN"))) {
                    JSONObject reply = new JSONObject();
                    reply.put("DEVTOKEN", UUID.randomUUID().toString().replace("-", ""));
                    receive(context, COMMAND_DEVICE_TOKEN, reply.toString());
                }
            } catch (JSONException e) {
                LogImpl.getInstance().e(TAG, e.toString());
            }
        }
    }

    /**
     * A packet from the gateway, handed to the push service's event handler (event 1).
     */
    public void receive(Context context, short command, String json) {
        JDPushEventHandler.getInstance().sendJDMessage(1, command, json, context);
    }
}
