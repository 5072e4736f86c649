/*
 * Runs queued jobs in the app process: addJob puts a job on a static queue, and each start of this
 * service drains it. ReceivedMessageJob turns a received intent into a broadcast addressed to the
 * app itself. Because the queue is static, a job can be added before any service instance exists.
 */
package com.weltetia.jdpush_new;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.weltetia.jdpush_new.util.logs.LogImpl;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 应用进程里处理推送进程发来的数据：转成广播 ACTION_RECEIVE_MESSAGE 交给应用的接收器
 * （bc_push_app_action_type 等参数不变）
 */
public class PushIntentService extends Service {
    private static final String TAG = PushIntentService.class.getSimpleName();
    public static final String ACTION_RECEIVE_MESSAGE = "com.weltetia.jdpush.RECEIVE_MESSAGE";
    private static final Queue<Job> jobs = new ConcurrentLinkedQueue<>();

    public static void addJob(Job job) {
        jobs.offer(job);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Job job;
        // onStartCommand runs on the main thread and drains every job queued so far, including
        // jobs added for other starts.
        while ((job = jobs.poll()) != null) {
            job.run(this);
        }
        // stopSelf with this startId stops the service only if no later start is pending, and
        // START_NOT_STICKY keeps the system from restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    interface Job {
        void run(Context context);
    }

    public static class ReceivedMessageJob implements Job {
        private final BroadcastReceiver receiver;
        private final Intent intent;

        public ReceivedMessageJob(BroadcastReceiver receiver, Intent intent) {
            this.receiver = receiver;
            this.intent = intent;
        }

        @Override
        public void run(Context context) {
            LogImpl.getInstance().i(TAG, "message from %s", receiver.getClass().getSimpleName());
            Intent message = new Intent(ACTION_RECEIVE_MESSAGE);
            // setPackage limits the broadcast to receivers in this app, and putExtras copies the
            // received intent's extras into it.
            message.setPackage(context.getPackageName());
            message.putExtras(intent);
            context.sendBroadcast(message);
        }
    }
}
