/*
 * Receives screen-on, connectivity-change and the library's own message-center broadcasts. Each
 * received intent is queued for MessageIntentService, and then that service is started. When the
 * intent asks for it, a heartbeat is sent first. One instance is created lazily by getReceiver,
 * and that instance is the one registered and unregistered.
 */
package com.weltetia.jdpush_new.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.weltetia.jdpush_new.datahandle.ConnectionController;
import com.weltetia.jdpush_new.util.CommonUtil;
import com.weltetia.jdpush_new.util.logs.Log;
import com.weltetia.jdpush_new.util.logs.LogImpl;

/**
 * 消息接收者
 */
public class MsgCenterReceiver extends BroadcastReceiver {
	private static final String TAG = MsgCenterReceiver.class.getSimpleName();
	private Log mLog = LogImpl.getInstance();
	private static MsgCenterReceiver mReceiver;
	private MsgCenterReceiver() {
	}

	/**
	 * Lazily creates the single instance; the private constructor keeps other code from making
	 * more.
	 */
	public static MsgCenterReceiver getReceiver() {
		if (mReceiver == null) {
			mReceiver = new MsgCenterReceiver();
		}

		return mReceiver;
	}
	/**
	 * 重复发送heartbeat
	 * @param context 上下文
	 * @param intent intent
	 */
	private void repeatSendHeartBeatIfNeed(Context context,Intent intent) {
		if(intent == null){
		return;
		}
		// The extra defaults to -1 when absent, so only intents that explicitly carry 0 trigger a
		// heartbeat.
		int actionType = intent.getIntExtra("bc_center_action_type", -1);
		if(actionType == 0){
			ConnectionController.getInstance().sendHeartBeat(context);
		}	
	}

	// 收到消息处理
	@Override
	public void onReceive(final Context context, Intent data) {
		repeatSendHeartBeatIfNeed(context,data);
		// The message is queued before the service is started, so it is already waiting when the
		// service runs.
		MessageIntentService.enqueueMessage(new MessageIntentService.IntentMessage(data));

		Intent intent = new Intent(context, MessageIntentService.class);

		try {
			context.startService(intent);
		} catch (Exception e) {
			// A failure to start the service is only logged, and onReceive still returns normally.
			mLog.e(TAG, e.toString());
		}

	}

	public void registerBroadcastReceiver(Context context) {

		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(CommonUtil.ACTION_MSG_CENTER);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			// Registers the shared instance from getReceiver, which is the same object
			// unregisterReceiver removes.
			context.registerReceiver(getReceiver(), filter);
		} catch (IllegalArgumentException e) {
			mLog.e(TAG, e.toString());
		}
	}

	public void unregisterReceiver(Context context) {
		try {
			// Android throws IllegalArgumentException when the receiver was never registered; it
			// is logged and ignored.
			context.unregisterReceiver(getReceiver());
		} catch (IllegalArgumentException e) {
			mLog.e(TAG, e.toString());
		}
	}

}
