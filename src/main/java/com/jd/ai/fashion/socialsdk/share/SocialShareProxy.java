/*
 * Static routing layer between the public SDK entry points and the per-platform proxies.
 * startDialog and startHandler open the chooser and handler activities for a result, with the
 * scene under "share_data". The shareTo methods hand the scene and listener to the WeChat, Weibo
 * or QQ singletons, while the link and system paths pass only the scene's url to CommShareProxy.
 * Platform replies come back through handleWeChatResponse, handleWeiboIntent and
 * handleShareResult.
 */
package com.jd.ai.fashion.socialsdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.jd.ai.fashion.socialsdk.listener.OnShareListener;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.share.others.CommShareProxy;
import com.jd.ai.fashion.socialsdk.share.qq.QQShareProxy;
import com.jd.ai.fashion.socialsdk.share.wechat.WeChatShareProxy;
import com.jd.ai.fashion.socialsdk.share.weibo.WeiboShareProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

/**
 * 分享代理
 */

public class SocialShareProxy {
    /**
     * 是否打印日志
     */
    private static boolean logEnabled;

    static {
        // Read once when the class loads, so later changes to the SDK's log setting are not seen
        // here.
        logEnabled = GShareSDK.getInstance().isLogEnabled();
    }
    
    public static void startDialog(Activity activity, final SocialShareScene scene, int requestCode) {

        // Returns silently, without opening the chooser, for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, SocialShareDialogActivity.class);
        intent.putExtra("share_data", scene);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startHandler(Activity activity, final SocialShareScene scene, int request) {

        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP reuses an existing handler instance in the task, clears
        // anything above it and delivers this intent to its onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("share_data", scene);
        intent.putExtras(mBundle);
        intent.setClass(activity, SocialShareHandlerActivity.class);

        activity.startActivityForResult(intent, request);
    }

    public static void shareToWeChat(Context context, final SocialShareScene scene, OnShareListener listener) {
        log("SocialShareProxy#shareToWeChat");
        WeChatShareProxy.getInstance(context).shareToSession(scene, listener);
    }

    public static void shareToWeChatTimeline(Context context, final SocialShareScene scene, OnShareListener listener) {
        log("SocialShareProxy#shareToWeChatTimeline");
        WeChatShareProxy.getInstance(context).shareToTimeline(scene, listener);
    }


    public static void handleWeChatResponse(Context context, BaseResp resp) {
        WeChatShareProxy.getInstance(context).onResponse(resp);
    }

    public static void shareToWeibo(Context context, final SocialShareScene scene, OnShareListener listener) {
        log("SocialShareProxy#shareToWeibo");
        // The context must be an Activity, or the cast throws ClassCastException; the same holds
        // for both QQ methods.
        WeiboShareProxy.getInstance(context).share((Activity) context, scene, listener);
    }

    public static void shareToQQ(Context context, final SocialShareScene scene, OnShareListener listener) {
        QQShareProxy.getInstance(context).shareToQQ((Activity) context, scene, listener);
    }

    public static void shareToQZone(Context context, final SocialShareScene scene, OnShareListener listener) {
        QQShareProxy.getInstance(context).shareToQzone((Activity) context, scene, listener);
    }

    public static void handleShareResult(Context context, SocialShareScene scene,int requestCode, int resultCode, Intent data) {
        // Only the request code, result code and data are forwarded, with a null listener; context
        // and scene are not used.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    public static void shareViaComm(Context context, final SocialShareScene scene) {
        // Only the url is passed on; title, description and images are not used.
        CommShareProxy.getInstance(context).shareTextBySms(scene.getUrl());
    }

    public static void shareViaOther(Context context, final SocialShareScene scene) {
        CommShareProxy.getInstance(context).copyToClipboard(scene.getUrl());
    }

    public static void handleWeiboIntent(Context context, Intent intent) {
        WeiboShareProxy.getInstance(context).handleResponse(intent);
    }


    /**
     * 打印log日志
     *
     * @param content 内容
     */
    private static void log(String content) {
        // Logs at info level under the tag SocialShareProxy, and only when the flag read at load
        // time is set.
        if (logEnabled) {
            Log.i("SocialShareProxy", content);
        }
    }

}
