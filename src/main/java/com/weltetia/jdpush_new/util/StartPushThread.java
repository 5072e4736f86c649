/*
 * Runnable that starts JDSPushService with the Context it was built with; any Exception thrown by
 * the start is logged and not rethrown.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;
import android.content.Intent;

import com.weltetia.jdpush_new.JDSPushService;
import com.weltetia.jdpush_new.util.logs.LogImpl;

/**
 * 启动后台推送服务
 */
public class StartPushThread implements Runnable {
    private static final String TAG = StartPushThread.class.getSimpleName();
    /**
     * The Context is held until run, so an Activity passed here stays referenced for as long as
     * the Runnable does.
     */
    private Context mContext;

    public StartPushThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        try {
            mContext.startService(new Intent(mContext, JDSPushService.class));
        } catch (Exception e) {
            // 后台时系统可能不允许启动服务
            LogImpl.getInstance().e(TAG, e.toString());
        }
    }
}
