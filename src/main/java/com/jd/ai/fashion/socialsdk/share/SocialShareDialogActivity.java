/*
 * Bottom-anchored chooser offering WeChat and WeChat Timeline for the scene read from the
 * "share_data" extra. A tap sets the scene's channel, starts SocialShareHandlerActivity for a
 * result and broadcasts the chosen channel's name. When the handler returns under the shared
 * request code, the channel and status are written into this activity's launching intent, which
 * finish() hands back to the caller. The scene is saved and restored across recreation under the
 * same key.
 */
package com.jd.ai.fashion.socialsdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jd.ai.fashion.socialsdk.Constants;
import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.jd.ai.fashion.socialsdk.R;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.view.CustomShareView;

/**
 * 分享选择渠道页
 */

public class SocialShareDialogActivity extends Activity implements View.OnClickListener {

    private CustomShareView wechatView;
    private CustomShareView wechatTimelineView;
    private ImageView closeButton;

    private SocialShareScene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_social_share);
        getWindow().setGravity(Gravity.BOTTOM);

        // loadScene's finish() does not stop onCreate, so views and listeners are still bound when
        // the scene is missing; onClick's null check covers that case.
        loadScene();
        findViews();
        bindListeners();

    }

    private void bindListeners() {
        wechatView.setOnClickListener(this);
        wechatTimelineView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    private void loadScene() {
        try {
            // Missing extras or a value of another type throw here. The exception is swallowed and
            // leaves scene null, which the check below handles.
            scene = (SocialShareScene) (getIntent().getExtras()).getSerializable("share_data");
        } catch (Exception ex) {
        }
        if (scene == null) {
            Toast.makeText(this, R.string.share_empty_tip, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void findViews() {
        wechatView = (CustomShareView) findViewById(R.id.social_share_wechat);
        wechatTimelineView = (CustomShareView) findViewById(R.id.social_share_wechat_timeline);
        closeButton = (ImageView) findViewById(R.id.iv_cancel_close);
    }

    /**
     * Every exit path reports RESULT_OK with the launching intent, so a plain close returns
     * whatever extras that intent already carries.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
        overridePendingTransition(0, R.anim.from_bottom_out);
    }

    @Override
    public void onClick(View v) {
        if (scene == null) {
            return;
        }

        // Only these three views have listeners. shareToChannel is protected, so subclasses can
        // reach its other channels.
        if (v.getId() == R.id.social_share_wechat) {
            //微信
            shareToChannel(2);

        } else if (v.getId() == R.id.social_share_wechat_timeline) {
            //朋友圈
            shareToChannel(3);

        }  else if (v.getId() == R.id.iv_cancel_close) {
            //关闭
            finish();
        }
    }

    /**
     * 分享到指定渠道
     * @param channel 渠道
     */
    protected void shareToChannel(int channel) {
        // Each case stores the channel on the scene before launching the handler, because the
        // handler dispatches on scene.getChannel(). The broadcast goes out right after the launch,
        // whether or not the share later succeeds. Channels outside 1 to 5 do nothing.
        switch (channel){
            case 1:
                scene.setChannel(1);
                GShareSDK.getInstance().shareWithHandler(this, scene);
                broadcastShareClick("新浪微博");
                break;

            case 2:
                scene.setChannel(2);
                GShareSDK.getInstance().shareWithHandler(this, scene);
                broadcastShareClick("微信");
                break;

            case 3:
                scene.setChannel(3);
                GShareSDK.getInstance().shareWithHandler(this, scene);
                broadcastShareClick("微信朋友圈");
                break;

            case 4:
                scene.setChannel(4);
                GShareSDK.getInstance().shareWithHandler(this, scene);
                broadcastShareClick("腾讯QQ");
                break;
            case 5:
                scene.setChannel(5);
                GShareSDK.getInstance().shareWithHandler(this, scene);
                broadcastShareClick("QQ空间");
                break;
        }
    }

    /**
     * 广播分享点击动作
     *
     * @param channelName 渠道名称
     */
    private void broadcastShareClick(String channelName) {
        // Receivers filter on Constants.shareClickAction and read the channel name under
        // Constants.shareClickKey.
        Intent intent = new Intent(Constants.shareClickAction);
        intent.putExtra(Constants.shareClickKey, channelName);
        sendBroadcast(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (scene != null) {
            outState.putSerializable("share_data", scene);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        scene = (SocialShareScene) savedInstanceState.getSerializable("share_data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A result under the shared request code that carries data is passed on, with -1 for any
        // missing extra. Anything else, such as a handler that finished with no data, just closes
        // this screen.
        if (requestCode == Constants.shareRequestCode && data != null) {
            finishWithResult(data.getIntExtra("share_channel", -1),
                    data.getIntExtra("share_status", -1));
        } else {
            finish();
        }
    }

    /**
     * The stored channel comes from the scene and the status from result; finish() then sets the
     * same intent as the result again.
     */
    public void finishWithResult(int channel, int result) {

        // Written into the launching intent, since finish() sets that one as the result.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("share_channel", scene.getChannel());
        resultIntent.putExtra("share_status", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
