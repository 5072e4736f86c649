/*
 * Takes each push broadcast, queues it as a job for PushIntentService and starts the service class
 * named in stored preferences so the job gets handled. Failures are only logged.
 */
package com.weltetia.jdpush_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.jdpush_new.util.PushSPUtil;
import com.weltetia.jdpush_new.util.logs.Log;
import com.weltetia.jdpush_new.util.logs.LogImpl;

public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = PushMessageReceiver.class.getSimpleName();
    private Log mLog = LogImpl.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mLog.i(TAG, "接收到消息-------");
            // The job is queued even when no service name is stored, so it waits for a later
            // start.
            PushIntentService.addJob(new PushIntentService.ReceivedMessageJob(this, intent));
            // A missing value gives "", which skips the start below.
            String intentService = String.valueOf(PushSPUtil.getInstance().get(context, "jsp_intentService", ""));
            if (!TextUtils.isEmpty(intentService)) {
                // Class.forName throws for an unknown name; the catch below logs it.
                context.startService(new Intent(context, Class.forName(intentService)));
            } else {
                mLog.i(TAG, "service is null");
            }
        } catch (Exception | IllegalAccessError e) {
            mLog.e(TAG, e.toString());
        }
    }
}
