/*
 * Base receiver that turns push broadcasts into four abstract callbacks. onReceive reads an action
 * type, a model and a message from the intent extras, logs them, and dispatches on the action.
 * Action 2 goes to onPushMessage when the model equals RomUtil.DEVICE_JD, and to
 * onOtherPushMessage with the model otherwise. Action 5 goes to onToken and action 6 to
 * onClickMessage. Any other action, including the default -1 when the extra is missing, is
 * ignored.
 */
package com.jd.push.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltetia.jdpush_new.util.RomUtil;
import com.weltetia.jdpush_new.util.logs.LogImpl;

/**
 * <pre>
 *     desc   : 抽象类，用于对应混合push的action
 * </pre>
 */

public abstract class MixPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int action = intent.getIntExtra("bc_push_app_action_type", -1);
        // A missing model defaults to 0 and a missing message is null; both are passed on
        // unchanged.
        int model = intent.getIntExtra("bc_push_app_action_modle", 0);
        String msg = intent.getStringExtra("bc_push_app_action_msg");
        LogImpl.getInstance().e("MixPushMessageReceiver", "action:" + action + "  msg:" + msg);
        switch (action) {
            case 2:
                if (model == RomUtil.DEVICE_JD)
                    onPushMessage(context, msg);
                else
                    onOtherPushMessage(context, msg, model);
                break;
            case 5:
                onToken(context, msg, model);
                break;
            case 6:
                // The third argument is the click extra, defaulting to 0, not the model.
                onClickMessage(context, msg, intent.getIntExtra("bc_app_action_notification_click", 0));
                break;
        }
    }

    /**
     * 接收透传消息回调
     *
     * @param context
     * @param message
     */
    public abstract void onPushMessage(Context context, String message);

    /**
     * 其他推送消息回调
     *
     * @param context
     * @param message
     */
    public abstract void onOtherPushMessage(Context context, String message, int pushType);


    /**
     * 获取TokenID回调
     *
     * @param context
     * @param token
     */
    public abstract void onToken(Context context, String token, int model);

    /**
     * Notification点击回调
     *
     * @param context
     * @param message
     */
    public abstract void onClickMessage(Context context, String message, int pushType);
}
