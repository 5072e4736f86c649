/*
 * Shares a scene to Weibo through the Weibo SDK and reports the outcome to a listener. share
 * stores the channel and listener. It then either uses a bundled default image, or first loads the
 * scene's image in a background task and falls back to the default image when loading yields
 * nothing or fails. shareWithImage builds a message from text, an optional local image file and a
 * web page with a compressed thumbnail, and sends it through a handler bound to the calling
 * Activity. handleResponse must be called afterwards with the Intent the Weibo client returns; it
 * depends on the handler and listener kept from the latest share, so a share has to run first.
 */
package com.jd.ai.fashion.socialsdk.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.jd.ai.fashion.socialsdk.listener.OnShareListener;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.task.BitmapAsyncTask;
import com.jd.ai.fashion.socialsdk.utils.SocialUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * 微博分享接口类封装
 */
public class WeiboShareProxy {

    /**
     * Process-wide single instance; it keeps the share handler, listener and share type of the
     * latest share, so a second share overwrites the listener of the first.
     */
    private static WeiboShareProxy instance = null;

    /**
     * Handler of the latest share; while null it also marks that the SDK has not been installed
     * yet, and handleResponse reads it to decode the result.
     */
    private WbShareHandler shareHandler = null;

    private OnShareListener shareListener;

    /**
     * Application context taken from the context that first built the instance; used for
     * resources, SDK install and the image task.
     */
    private Context appContext;

    /**
     * Channel of the latest scene, echoed back to the listener with every result code.
     */
    private int shareType;

    private WeiboShareProxy(){}


    private WeiboShareProxy(Context context){
        appContext = context.getApplicationContext();
    }

    /**
     * 获取单例
     * @param context
     * @return
     */
    public synchronized static WeiboShareProxy getInstance(Context context){
        // Only the first call's context is used; contexts passed to later calls are ignored.
        if (instance == null){
            instance = new WeiboShareProxy(context);
        }
        return instance;
    }


    /**
     * 获取WbShareHandler 实例
     * @param activity
     * @return
     */
    private WbShareHandler getShareHandler(Activity activity){
        // The SDK is installed once; the handler is built for each share, bound to the Activity
        // that shares, so the answer comes back to that Activity.
        if (shareHandler == null){
            // Key, redirect URL and scope come from the shared GShareSDK configuration, which must
            // be filled in before the first share.
            AuthInfo authInfo = new AuthInfo(activity,
                    GShareSDK.getInstance().socialInfo.getWeiboAppKey(),
                    GShareSDK.getInstance().socialInfo.getWeiboRedirectUrl(),
                    GShareSDK.getInstance().socialInfo.getWeiboScope());
            //微博初始化
            WbSdk.install(appContext, authInfo);
        }
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();

        return shareHandler;
    }


    /**
     * 分享操作
     * @param activity
     * @param scene
     * @param shareListener
     */
    public void share(final Activity activity,
                      final SocialShareScene scene,
                      final OnShareListener shareListener) {
        // If any argument is null the share is dropped silently and no listener is ever called.
        if (activity == null || scene == null || shareListener == null){
            return;
        }
        // Stored before any image loading, so that handleResponse reports this scene's channel to
        // this listener.
        this.shareType = scene.getChannel();
        this.shareListener = shareListener;

        // Loading is skipped only when both the image URL and the extra are empty; the task treats
        // a non-empty extra as a local file path and prefers it over the URL.
        if (TextUtils.isEmpty(scene.getImageUrl()) && TextUtils.isEmpty(scene.getExtra())){
            shareWithDefaultImage(scene, activity);
        }else {
            BitmapAsyncTask asyncTask = new BitmapAsyncTask(
                    appContext, scene.getImageUrl(), scene.getExtra(),
                    new BitmapAsyncTask.OnBitmapListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, String filePath) {
                            // A bitmap without a saved file path cannot be attached as a picture,
                            // so the default image is used instead.
                            if (bitmap == null || TextUtils.isEmpty(filePath)) {
                                shareWithDefaultImage(scene, activity);
                            } else {
                                shareWithImage(bitmap, filePath, scene, activity);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failure to open, decode or save the image also falls back to the
                            // default image, so the share still goes ahead.
                            shareWithDefaultImage(scene, activity);
                        }
                    });
            asyncTask.execute();
        }

    }

    /**
     * 使用默认图片进行分享操作
     * @param scene
     * @param activity
     */
    private void shareWithDefaultImage(SocialShareScene scene, Activity activity){
        // Decodes the drawable whose id getShareChannel returns, sampled toward 800×800, then
        // re-encodes it as a JPEG of at most 128 KB.
        Bitmap originalBitmap = SocialUtils.decodeSampledResource(appContext.getResources(), GShareSDK.getInstance().getShareChannel(), 800, 800);
        //压缩到128k
        Bitmap defaultBitmap = SocialUtils.compressToSize(originalBitmap, 128);
        // A null path means no picture is attached; the bitmap serves only as the web page
        // thumbnail.
        shareWithImage(defaultBitmap, null, scene, activity);
    }

    /**
     * 携带图片进行分享操作
     * @param bitmap
     * @param filePath
     * @param scene
     * @param activity
     */
    private void shareWithImage(Bitmap bitmap, String filePath, SocialShareScene scene, Activity activity){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 设置文字
        TextObject textObject = new TextObject();
        textObject.text = scene.getDescription();
        weiboMessage.textObject = textObject;

        // Only an image saved to a file is attached as a picture, referenced by a file Uri.
        if (!TextUtils.isEmpty(filePath)){
            MultiImageObject imageObject = new MultiImageObject();
            ArrayList<Uri> imageList = new ArrayList<>();
            imageList.add(Uri.fromFile(new File(filePath)));
            imageObject.setImageList(imageList);
            weiboMessage.multiImageObject = imageObject;
        }

        // 设置网页分享数据
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.description = scene.getDescription();
        mediaObject.actionUrl = scene.getUrl();
        mediaObject.identify = scene.getImageUrl();
        mediaObject.title = scene.getTitle();
        // The thumbnail is limited to 32 KB by lowering JPEG quality. If the bitmap already fits,
        // compressToByteArray recycles it, so the bitmap must not be used after this line.
        mediaObject.thumbData = SocialUtils.compressToByteArray(bitmap, 32);
        weiboMessage.mediaObject = mediaObject;

        // The Weibo client returns its result later as an Intent, which the Activity has to pass
        // to handleResponse.
        getShareHandler(activity).shareMessage(weiboMessage, false);
    }


    /**
     * Maps the SDK callbacks to result codes 0 for success, 1 for failure and 2 for cancel, the
     * same codes SocialUtils.showShareStatus handles.
     */
    public void handleResponse(Intent intent) {
        // 处理微博客户端返回的分享结果
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                if (shareListener != null) {
                    // 分享成功
                    shareListener.onShareResult(shareType, 0);
                }
            }

            @Override
            public void onWbShareCancel() {
                if (shareListener != null) {
                    // 分享取消
                    shareListener.onShareResult(shareType, 2);
                }
            }

            @Override
            public void onWbShareFail() {
                if (shareListener != null) {
                    // 分享失败
                    shareListener.onShareResult(shareType, 1);
                }
            }
        });
    }

}
