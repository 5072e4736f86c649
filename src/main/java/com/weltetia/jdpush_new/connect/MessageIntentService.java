/*
 * Drains a static queue of intents filled by enqueueMessage and routes each by its action to the
 * push event handler or the connection controller. A start handles only what is already queued, so
 * a message must be enqueued before the service is started for it.
 */
package com.weltetia.jdpush_new.connect;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.weltetia.jdpush_new.datahandle.ConnectionController;
import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.util.CommonUtil;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 处理 MsgCenterReceiver 收到的广播：网络变化、亮屏检查连接、应用发往服务器的数据
 */
public class MessageIntentService extends Service {
    private static final Queue<IntentMessage> messages = new ConcurrentLinkedQueue<>();

    public static void enqueueMessage(IntentMessage message) {
        messages.offer(message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentMessage message;
        // Every message queued so far is handled in order on the main thread before the service
        // asks to stop.
        while ((message = messages.poll()) != null) {
            handle(message.intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        // A message built from a null intent is skipped.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            JDPushEventHandler.getInstance().sendJDMessage(5, this);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            ConnectionController.getInstance().sendHeartBeat(this);
        } else if (CommonUtil.ACTION_MSG_CENTER.equals(action)
                && intent.getIntExtra("bc_center_action_type", -1) == CommonUtil.CENTER_ACTION_SEND) {
            JDPushEventHandler.getInstance().sendJDMessage(4, intent.getShortExtra("bc_center_command", (short) 0),
                    intent.getStringExtra("bc_center_data"), this);
        }
    }

    public static class IntentMessage {
        private final Intent intent;

        public IntentMessage(Intent intent) {
            this.intent = intent;
        }
    }
}
