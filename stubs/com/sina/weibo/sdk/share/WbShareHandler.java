// Stand-in for com.sina.weibo.sdk.share.WbShareHandler (Weibo SDK 4.x, not served by any registry). There is no
// Weibo client to hand a post to in this build, so a share comes straight back to the sharing
// activity as failed; no network is used.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Sends a post to Weibo for one activity. The answer comes back to that activity as a new intent
 * (onNewIntent), which the activity passes to doResultIntent.
 */
public class WbShareHandler {

    private static final String EXTRA_RESULT = "com.sina.weibo.sdk.share.result";
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_CANCEL = 1;
    private static final int RESULT_FAIL = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers the app, installed with WbSdk.install, for sharing.
     */
    public boolean registerApp() {
        WbSdk.checkInit();
        return true;
    }

    /**
     * Posts the message. With no Weibo client to take it, the activity is answered at once with a
     * failed result.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        // The message and clientOnly are ignored here; the real handler passes the message to the
        // Weibo client.
        Intent result = new Intent(activity, activity.getClass());
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        result.putExtra(EXTRA_RESULT, RESULT_FAIL);
        activity.startActivity(result);
    }

    /**
     * Reads the share answer from the intent the activity got back and tells the callback.
     * Intents without an answer are ignored.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
            case RESULT_SUCCESS:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
