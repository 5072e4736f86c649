package com.jd.ai.fashion.socialsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.ai.fashion.socialsdk.listener.OnShareListener;
import com.jd.ai.fashion.socialsdk.model.SocialInfo;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.share.SocialShareProxy;
import com.jd.ai.fashion.socialsdk.utils.SocialUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 分享SDK
 */
public class GShareSDK {
    /**
     * Lazily created under the class lock in getInstance; there is one instance per process.
     */
    private static GShareSDK instance = null;

    /**
     * Public and mutable; every caller that reaches the singleton reads and writes this same
     * configuration.
     */
    public SocialInfo socialInfo = new SocialInfo();

    /**
     * Synchronized so two threads racing on the first call cannot each create an instance.
     */
    public static synchronized GShareSDK getInstance() {
        if (instance == null)
            instance = new GShareSDK();

        return instance;
    }

    private GShareSDK() {
    }


    /**
     * 是否记录日志
     *
     * @return 是否
     */
    public boolean isLogEnabled() {
        return socialInfo.isLogEnabled();
    }

    /**
     * 配置应用参数(AppKey和AppSecret)
     *
     * @param appKey    应用Key
     * @param appSecret 应用Secret
     */
    public void setAppKeys(String appKey, String appSecret) {
        // The app key is stored as the app id; no separate key field exists.
        socialInfo.setAppId(appKey);
        socialInfo.setAppSecret(appSecret);
    }

    /**
     * 分享到微信
     *
     * @param context  上下文
     * @param scene    分享场景
     * @param listener 监听
     */
    public void shareToWeChat(Context context, final SocialShareScene scene, final OnShareListener listener) {
        // Each share method forwards to SocialShareProxy, whose static initializer reads the log
        // flag from this singleton on first use.
        SocialShareProxy.shareToWeChat(context, scene, listener);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param context  上下文
     * @param scene    分享场景
     * @param listener 监听
     */
    public void shareToWeChatTimeline(Context context, final SocialShareScene scene, final OnShareListener listener) {
        SocialShareProxy.shareToWeChatTimeline(context, scene, listener);
    }

    /**
     * 分享到新浪微博
     *
     * @param context  上下文
     * @param scene    分享场景
     * @param listener 监听
     */
    public void shareToWeibo(Context context, final SocialShareScene scene, final OnShareListener listener) {
        SocialShareProxy.shareToWeibo(context, scene, listener);
    }

    /**
     * 分享到QQ
     *
     * @param context  上下文
     * @param scene    分享场景
     * @param listener 监听
     */
    public void shareToQQ(Context context, final SocialShareScene scene, final OnShareListener listener) {
        SocialShareProxy.shareToQQ(context, scene, listener);
    }

    /**
     * 分享到QZone
     *
     * @param context  上下文
     * @param scene    分享场景
     * @param listener 监听
     */
    public void shareToQZone(Context context, final SocialShareScene scene, final OnShareListener listener) {
        SocialShareProxy.shareToQZone(context, scene, listener);
    }

    /**
     * 链接分享
     *
     * @param context 上下文
     * @param scene   分享场景
     */
    public void shareViaLink(Context context, final SocialShareScene scene) {
        // Link sharing and system sharing take no listener, so callers get no result callback from
        // them.
        SocialShareProxy.shareViaOther(context, scene);
    }

    /**
     * 系统分享
     *
     * @param context 上下文
     * @param scene   分享场景
     */
    public void shareViaSystem(Context context, final SocialShareScene scene) {
        SocialShareProxy.shareViaComm(context, scene);
    }


    /**
     * 处理QQ分享的Activity返回结果
     */
    public void handleShareResult(Context context, SocialShareScene scene, int requestCode, int resultCode, Intent data) {
        // Only forwards to Tencent's result handler; the scene and context are not used further
        // down.
        SocialShareProxy.handleShareResult(context, scene, requestCode, resultCode, data);
    }

    /**
     * 获取分享渠道
     *
     * @return 渠道
     */
    public int getShareChannel() {
        return socialInfo.getShareChannel();
    }

    /**
     * 设置分享渠道
     *
     * @param channel 渠道
     */
    public void setShareChannel(int channel) {
        socialInfo.setShareChannel(channel);
    }

    /**
     * 以dialog形式跳转分享
     *
     * @param activity 上下文
     * @param scene    分享场景
     */
    public static void shareWithDialog(Activity activity, final SocialShareScene scene) {
        // Static because it only needs the activity; the result arrives in the caller's
        // onActivityResult under Constants.shareRequestCode.
        SocialShareProxy.startDialog(activity, scene, Constants.shareRequestCode);
    }

    /**
     * 以handler形式跳转分享
     *
     * @param activity 上下文
     * @param scene    分享场景
     */
    public static void shareWithHandler(Activity activity, final SocialShareScene scene) {
        // Skips the channel picker, so scene.getChannel() must already hold a value
        // SocialShareHandlerActivity dispatches on (1 to 8).
        SocialShareProxy.startHandler(activity, scene, Constants.shareRequestCode);
    }

    /**
     * 处理微博分享的消息响应Intent
     *
     * @param context 上下文
     * @param intent  意图
     */
    public void handleWeiboIntent(Context context, Intent intent) {
        SocialShareProxy.handleWeiboIntent(context, intent);
    }

    /**
     * 通过工具类提供的分享方法
     *
     * @param context 上下文
     * @param scene   分享场景
     */
    public void shareViaUtils(Context context, final SocialShareScene scene) {
        SocialUtils.shareToApps(context, scene);
    }

    /**
     * 处理微信返回值
     *
     * @param context 上下文
     * @param resp    返回值
     */
    public static void handleWeChatResponse(Context context, BaseResp resp) {
        SocialShareProxy.handleWeChatResponse(context, resp);
    }
}
