/*
 * Runs one share for the scene in its launching intent and reports the outcome to the caller as
 * share_channel and share_status extras. onCreate dispatches on the scene's channel. Platform
 * shares call back through onShareResult, while link, system and utility shares finish at once
 * with no result extras. If the activity is resumed a second time before any callback, it finishes
 * with status 1.
 */
package com.jd.ai.fashion.socialsdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.jd.ai.fashion.socialsdk.listener.OnShareListener;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.utils.SocialUtils;

import java.io.Serializable;

/**
 * 分享页
 */

public class SocialShareHandlerActivity extends Activity implements OnShareListener {

    private SocialShareScene scene;
    // 是否已经resume过一次
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Serializable data = null;
        try {
            data = getIntent().getSerializableExtra("share_data");
        } catch (Exception ex) {
        }
        // A missing, unreadable or wrongly typed extra ends the activity without setting a result.
        if (data != null && data instanceof SocialShareScene) {
            scene = (SocialShareScene) data;
            dispatchShare();
        } else {
            finish();
        }
    }

    private void dispatchShare() {
        // 1 Weibo, 2 WeChat, 3 Timeline, 4 QQ and 5 QZone pass this activity as listener; 6 to 8
        // take no listener and finish right away.
        switch (scene.getChannel()) {
            case 1:
                GShareSDK.getInstance().shareToWeibo(this, scene, this);
                break;
            
            case 2:
                GShareSDK.getInstance().shareToWeChat(this, scene, this);
                break;
            case 3:
                GShareSDK.getInstance().shareToWeChatTimeline(this, scene, this);
                break;
            case 4:
                GShareSDK.getInstance().shareToQQ(this, scene, this);
                break;
            case 5:
                GShareSDK.getInstance().shareToQZone(this, scene, this);
                break;
            case 6:
                GShareSDK.getInstance().shareViaLink(this, scene);
                finish();
                break;
            case 7:
                GShareSDK.getInstance().shareViaSystem(this, scene);
                finish();
                break;
            case 8:
                GShareSDK.getInstance().shareViaUtils(this, scene);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and only sets the flag. A later one finishes the
        // activity, e.g. for a WeChat scene: create, resume (flag set), pause while WeChat opens,
        // resume, then finishWithResult(2, 1).
        if (resumed) {
            finishWithResult(scene.getChannel(), 1);
        }
        resumed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博渠道
        if (scene != null && scene.getChannel() == 1) {
            GShareSDK.getInstance().handleWeiboIntent(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ / QQ空间分享的请求码
        if (requestCode == 10103 || requestCode == 10104) {
            // Hands the raw result to the Tencent SDK; other request codes are ignored.
            GShareSDK.getInstance().handleShareResult(this, scene,requestCode, resultCode, data);
        }
    }

    @Override
    public void onShareResult(int targetPlatform, int result) {
        SocialUtils.showShareStatus(this, targetPlatform, result);
        finishWithResult(targetPlatform, result);
    }


    public void finishWithResult(int targetPlatform, int result) {

        Intent resultIntent = new Intent();
        resultIntent.putExtra("share_channel", targetPlatform);
        resultIntent.putExtra("share_status", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
