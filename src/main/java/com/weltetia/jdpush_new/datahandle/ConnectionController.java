/*
 * Keeps the push connection alive through a lazily created singleton: heartbeats go out while
 * connected, and disconnect can close and then immediately reopen the connection.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.connect.PushConnectionManager;

/**
 * 连接的保持与断开
 */
public class ConnectionController {
    /** 心跳 */
    private static final short COMMAND_HEART_BEAT = 2100;
    private static ConnectionController controller;

    public static synchronized ConnectionController getInstance() {
        if (controller == null) {
            controller = new ConnectionController();
        }
        return controller;
    }

    /**
     * 连接已断开时重新连接
     */
    public void sendHeartBeat(Context context) {
        PushConnectionManager connection = PushConnectionManager.getInstance();
        if (connection.isConnected()) {
            // The heartbeat carries no data, only command 2100.
            connection.send(context, COMMAND_HEART_BEAT, null);
        } else {
            connection.connect(context);
        }
    }

    public void disconnect(Context context, boolean reconnect) {
        // With reconnect true the connection is closed first and then opened again, in that order.
        PushConnectionManager.getInstance().disconnect(context);
        if (reconnect) {
            PushConnectionManager.getInstance().connect(context);
        }
    }
}
