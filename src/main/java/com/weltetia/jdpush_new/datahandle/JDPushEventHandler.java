/*
 * Routes push-library work through EventBus. Callers post MessageEvent or CustomerEvent objects
 * through sendJDMessage or sentCustomerEvent, which hand each post to one background thread, and
 * the subscribers here then run on EventBus async threads. Message type 1 goes to
 * MessageDispatcher and type 4 to CommandDispatcher. Type 2 becomes a type-4 login command, and
 * type 5 re-checks the network to connect or disconnect. CustomerEvent type 6 initializes the
 * service and opens the connection. register must have been called on the shared instance for any
 * of this to be delivered.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.weltetia.jdpush_new.connect.PushConnectionManager;
import com.weltetia.jdpush_new.entity.CustomerEvent;
import com.weltetia.jdpush_new.entity.MessageEvent;
import com.weltetia.jdpush_new.util.CommonUtil;
import com.weltetia.jdpush_new.util.NetWorkUtil;
import com.weltetia.jdpush_new.util.logs.Log;
import com.weltetia.jdpush_new.util.logs.LogImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理异步事件
 */
public class JDPushEventHandler {
	private static final String TAG = JDPushEventHandler.class.getSimpleName();
	private static JDPushEventHandler handler;
	/**
	 * One thread for all posts keeps them in submission order, but the ASYNC subscribers may still
	 * run concurrently.
	 */
	private ExecutorService mPostMsgPool = Executors.newSingleThreadExecutor();
	public static JDPushEventHandler getInstance() {
		if (handler == null) {
			handler = new JDPushEventHandler();
		}
		return handler;
	}
	
	private void connectSuccess(Context context) {
		// Posts a type-4 event, which onEventAsync(MessageEvent) passes to CommandDispatcher with
		// the login command and no body.
		getInstance().sendJDMessage(4, CommandDispatcher.COMMAND_LOGIN, null, context);
	}
	
	/**
	 * 初始化日志开关和参数
	 */
	private void initLogcat(Context context) {
		String logcat =CommonUtil.getLogCat(context);
		Log log=LogImpl.getInstance();
		// TextUtils.equals returns false for a null value, so logcat output is on only when the
		// stored setting is exactly "1".
		log.setLogToLogCat(TextUtils.equals(logcat, "1"));
	}
	/**
	 * 初始化连接和数据
	 */
	private void initService(Context context) {
		// Service state is initialized before connecting, and the log settings are read last.
		ServiceInitializer.initialize(context);
		// 建立连接
		PushConnectionManager.getInstance().connect(context);
		//获取开关和参数
		initLogcat(context);
	}
	/**
	 * 处理网络变化
	 */
	private void netWorkChanged(final Context context) {
		int netWorkStatus = NetWorkUtil.getNetWorkType(context);
		// With no network or a disconnected state, the connection is torn down; any other type
		// asks the connection manager to connect.
		if (netWorkStatus == NetWorkUtil.NETWORK_NONE
				|| netWorkStatus == NetWorkUtil.NETWORK_DISCONNECTED) {
			// 断开连接
			ConnectionController.getInstance().disconnect(context, false);
		} else {
			// 创建连接
			PushConnectionManager.getInstance().connect(context);
		}
	}
	


	/**
	 * Only action 6 is handled; other CustomerEvent actions are dropped.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(final CustomerEvent event) {
		int action = event.getAction();
		Context context = event.getContext();
		switch (action) {
		case 6:
			initService(context);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(final MessageEvent event) {
		int eventType = event.getAction();
		short command = event.getCommand();
		String json = event.getMsgData();
		Context context = event.getContext();
		// Unknown event types fall through and are ignored.
		switch (eventType) {
		case 1:
			MessageDispatcher.getInstance().dispatch(context, command, json);
			break;
		case 2:
			connectSuccess(context);
			break;
		case 4:
			CommandDispatcher.getInstance().dispatch(context, command, json);
			break;
		case 5:
			netWorkChanged(context);
			break;
		default:
			break;
		}
	}
	public void register() {
		// Registers the static instance, so getInstance must have run first; the isRegistered
		// check makes repeated calls harmless.
		if (!EventBus.getDefault().isRegistered(handler)) {
			EventBus.getDefault().register(handler);
		}
	}
	
	public void sendJDMessage(final int type,final Context context) {
		mPostMsgPool.execute(new Runnable(){

			@Override
			public void run() {
				// The overloads differ only in which fields default: command is 0 and body is null
				// when not given.
				EventBus.getDefault().post(new MessageEvent(type,(short) 0, null, context));			
			}
			
		});
	}

	public void sendJDMessage(final int type,final String body,final Context context) {
		mPostMsgPool.execute(new Runnable(){

			@Override
			public void run() {
				EventBus.getDefault().post(new MessageEvent(type, (short) 0, body, context));			
			}
			
		});
	}
	public void sendJDMessage(final int type,final short command,final Context context) {
		mPostMsgPool.execute(new Runnable(){

			@Override
			public void run() {
				EventBus.getDefault().post(new MessageEvent(type, command, null, context));
			}
			
		});
	}
	public void sendJDMessage(final int type,final short command,final String body,final Context context) {
		mPostMsgPool.execute(new Runnable() {

			@Override
			public void run() {
				EventBus.getDefault().post(new MessageEvent(type, command, body, context));
			}

		});
	}

	
	public void sentCustomerEvent(final int type, final Context context) {
		mPostMsgPool.execute(new Runnable(){

			@Override
			public void run() {
				EventBus.getDefault().post(new CustomerEvent(type, context));			
			}
			
		});
	}
	public void unregister() {
		// Unlike register, this has no isRegistered check.
		EventBus.getDefault().unregister(handler);
	}

}
