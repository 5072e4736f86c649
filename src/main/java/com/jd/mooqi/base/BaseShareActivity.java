/*
 * Base activity that listens for share-click broadcasts from resume until stop. It also passes the
 * share screen's activity result on to an onShareResult hook. The receiver field is non-null
 * exactly while the receiver is registered. That field guards both registering and unregistering,
 * so onResume, onStop and onDestroy can call them in any order without a double registration or a
 * double release.
 */
package com.jd.mooqi.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jd.ai.fashion.socialsdk.Constants;
import com.jd.common.util.LogUtil;

public abstract class BaseShareActivity extends BaseActivity {
    private ShareBroadCastReceiver receiver;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("BaseShareActivity", "onresume registerShareBroadcast");
        registerShareReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i("BaseShareActivity", "onStop unRegisterShareBroadcast");
        unregisterShareReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("BaseShareActivity", "onDestroy unRegisterShareBroadcast");
        unregisterShareReceiver();
    }

    public void registerShareReceiver() {
        // Keeps a resume that follows a pause without a stop from registering a second receiver.
        if (receiver == null) {
            receiver = new ShareBroadCastReceiver();

            IntentFilter filter = new IntentFilter(Constants.shareClickAction);
            registerReceiver(receiver, filter);

        }

    }

    public void unregisterShareReceiver() {
        // Makes the onDestroy call a no-op after onStop has already released the receiver, since
        // unregistering an unknown receiver throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("BaseShareActivity", "onActivityResult");
        // Only the share request that returns a result intent is handled. Missing extras arrive as
        // -1.
        if (requestCode == Constants.shareRequestCode && data != null) {
            int channelType = data.getIntExtra("share_channel", -1);
            int shareStatus = data.getIntExtra("share_status", -1);

            onShareResult(channelType, shareStatus);
        }
    }


    /**
     * Hook for subclasses; it does nothing by default.
     */
    protected void onShareResult(int channelType, int shareStatus) {
    }

    class ShareBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("BaseShareActivity", "ShareBroadCastReceiver action" + intent.getAction());

            if (Constants.shareClickAction.equals(intent.getAction())) {
                String link = intent.getStringExtra(Constants.shareClickKey);
            }

        }
    }
}
