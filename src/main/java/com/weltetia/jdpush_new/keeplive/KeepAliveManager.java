/*
 * Process-wide singleton that schedules a repeating inexact alarm to start a given service class,
 * and cancels that alarm. stop only works after start on the same instance, because it needs the
 * PendingIntent that start saved.
 */
package com.weltetia.jdpush_new.keeplive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 保活：定时再启动推送服务，服务被杀后由此拉起，仍在运行时重新检查连接
 */
public class KeepAliveManager {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long INTERVAL = 5 * 60 * 1000;
    private static KeepAliveManager manager;
    private PendingIntent mRestart;

    public static synchronized KeepAliveManager getInstance() {
        if (manager == null) {
            manager = new KeepAliveManager();
        }
        return manager;
    }

    public void start(Context context, Service service) {
        // Request code 2 with FLAG_UPDATE_CURRENT means a repeated start builds an equal
        // PendingIntent, so AlarmManager replaces the existing alarm instead of adding a second
        // one.
        mRestart = PendingIntent.getService(context, 2, new Intent(context, service.getClass()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake a sleeping device, and the first firing comes one
        // interval after the call.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL,
                INTERVAL, mRestart);
    }

    public void stop(Context context) {
        if (mRestart != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(mRestart);
            mRestart = null;
        }
    }
}
