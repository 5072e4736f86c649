/*
 * Background push service. onCreate sets up the crash handler, the event handler, the message
 * receiver and keep-alive. onDestroy undoes the last three and then kills its own process. Each
 * start posts custom event 6 to JDPushEventHandler. START_STICKY and an alarm set when the task is
 * removed both bring the service back.
 */
package com.weltetia.jdpush_new;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.weltetia.jdpush_new.connect.MsgCenterReceiver;
import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.keeplive.KeepAliveManager;
import com.weltetia.jdpush_new.util.CommonUtil;
import com.weltetia.jdpush_new.util.JdPushCrashHandler;
import com.weltetia.jdpush_new.util.logs.Log;
import com.weltetia.jdpush_new.util.logs.LogImpl;

/**
 * 后台推送服务
 */
public class JDSPushService extends Service {

    private static final String TAG = JDSPushService.class.getSimpleName();
    private Log logger = LogImpl.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start and stop the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.d(TAG, "onCreate()");
        //初始化异常捕获
        JdPushCrashHandler.getInstance().init(this);
        //初始化后台任务
        JDPushEventHandler.getInstance().register();
        //注册推送消息接收器
        MsgCenterReceiver.getReceiver().registerBroadcastReceiver(this);
        //注册保活机制
        KeepAliveManager.getInstance().start(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        logger.d(TAG, "onDestroy()");
        JDPushEventHandler.getInstance().unregister();
        MsgCenterReceiver.getReceiver().unregisterReceiver(this);
        KeepAliveManager.getInstance().stop(getApplicationContext());
        //主动结束进程
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.d(TAG, "onStartCommand(),flags:%s,startId:%s", flags, startId);
        logger.i(TAG, "process:%s", CommonUtil.getProcessName(getApplicationContext()));
        //向后台任务发送自定义事件
        JDPushEventHandler.getInstance().sentCustomerEvent(6, this);
        // START_STICKY asks the system to recreate the service after it is killed, possibly
        // calling this with a null intent.
        return START_STICKY;
    }

    /**
     * 任务栏移除之后重新启动服务
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        logger.d(TAG, "onTaskRemoved()");
        // Using this.getClass() restarts whatever class is actually running, including a subclass.
        Intent intent = new Intent(getApplicationContext(), this.getClass());
        // FLAG_ONE_SHOT lets the pending intent be used only once, for a single restart.
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart comes one second later at the
        // earliest and may wait until the device is awake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pi);
        super.onTaskRemoved(rootIntent);
    }
}
