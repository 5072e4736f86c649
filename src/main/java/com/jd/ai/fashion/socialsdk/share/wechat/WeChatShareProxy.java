/*
 * Singleton that shares a SocialShareScene to a WeChat chat or to the timeline through the WeChat
 * open SDK and reports results to an OnShareListener. share picks the target scene, then one
 * message kind: mini program (chat only, when tag is set), web page (when thumbUrl is set), image,
 * or text. The thumbnail or image comes from BitmapAsyncTask or from a default resource, and each
 * builder fills a WXMediaMessage for sendRequest. The result arrives later through onResponse,
 * which must be called from outside with WeChat's response; it reports using the listener and
 * sceneId stored by the latest share call.
 */
package com.jd.ai.fashion.socialsdk.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.jd.ai.fashion.socialsdk.listener.OnShareListener;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.task.BitmapAsyncTask;
import com.jd.ai.fashion.socialsdk.utils.SocialUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareProxy {
    private static WeChatShareProxy instance = null;
    private Context context;
    private IWXAPI api = null;
    /**
     * sceneId and listener hold a single slot for the most recent share; a second share before
     * WeChat answers overwrites them, and the answer is then reported to the newer listener.
     */
    private int sceneId;
    private OnShareListener listener;

    public static synchronized WeChatShareProxy getInstance(Context appCtx) {
        if (null == instance) {
            instance = new WeChatShareProxy(appCtx);
        }
        return instance;
    }

    private WeChatShareProxy() {
    }

    private WeChatShareProxy(Context appCtx) {
        context = appCtx.getApplicationContext();
        //实例化微信API
        if (api == null) {
            // The third argument asks the SDK to check the app signature; the same app id from
            // GShareSDK's socialInfo is then registered with WeChat, so GShareSDK must be set up
            // before the first getInstance call.
            api = WXAPIFactory.createWXAPI(context, GShareSDK.getInstance().socialInfo.getAppId(), true);
            //将微信注册到微信平台
            api.registerApp(GShareSDK.getInstance().socialInfo.getAppId());
        }
    }

    public void share(final SocialShareScene scene, OnShareListener listener, final int shareType) {
        // A null scene or listener returns silently without touching the stored state.
        if (null == scene || null == listener) {
            return;
        }
        // Listener and channel are stored before the install check, so they stay set even when
        // WeChat is missing.
        this.listener = listener;
        sceneId = scene.getChannel();
        //1.检查是否安装
        if (checkWeChatNotInstalled()) {
            // checkWeChatNotInstalled has already shown its toast; the listener gets -1 directly.
            listener.onShareResult(scene.getChannel(), -1);
            return;
        }
        //选择分享之类(1:好友 2:朋友圈)
        int scene2WX;
        // shareType 1 maps to a chat, 2 to the timeline; any other value falls back to a chat.
        switch (shareType) {
            case 1:
                scene2WX = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                scene2WX = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                scene2WX = SendMessageToWX.Req.WXSceneSession;
                break;
        }
        //2.小程序分享
        if (shareType == 1 && !TextUtils.isEmpty(scene.getTag())) {
            //2.1默认图片
            if (TextUtils.isEmpty(scene.getImageUrl()) && TextUtils.isEmpty(scene.getExtra())) {
                // A mini program is sent only for shareType 1 with a non-empty tag. With no remote
                // image and no local path the default thumbnail is used at once, without a task.
                shareMiniProgram(scene, getThumbnail(), scene2WX);
                return;
            }
            //2.2其他图片
            new BitmapAsyncTask(context, scene.getImageUrl(), scene.getExtra(),
                    new BitmapAsyncTask.OnBitmapListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmapResource, String imagePath) {
                            // The loaded bitmap becomes the thumbnail only when a file path also
                            // came back; otherwise, and on error, the default thumbnail is used.
                            if (bitmapResource != null && !TextUtils.isEmpty(imagePath)) {
                                shareMiniProgram(scene, bitmapResource, scene2WX);
                            } else {
                                shareMiniProgram(scene, getThumbnail(), scene2WX);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            shareMiniProgram(scene, getThumbnail(), scene2WX);
                        }
                    }).execute();
        } else if (!TextUtils.isEmpty(scene.getThumbUrl())) {//3.分享网页
            //3.1默认图片分享
            if (TextUtils.isEmpty(scene.getImageUrl()) && TextUtils.isEmpty(scene.getExtra())) {
                // The web page branch is taken whenever thumbUrl is set and the mini program
                // branch was not; thumbUrl becomes the page link in shareWebpage.
                shareWebpage(scene, getThumbnail(), scene2WX);
                return;
            }
            //3.2其他图片分享
            new BitmapAsyncTask(context, scene.getImageUrl(), scene.getExtra(),
                    new BitmapAsyncTask.OnBitmapListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmapResource, String imagePath) {
                            if (bitmapResource != null && !TextUtils.isEmpty(imagePath)) {
                                shareWebpage(scene, bitmapResource, scene2WX);
                            } else {
                                shareWebpage(scene, getThumbnail(), scene2WX);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            shareWebpage(scene, getThumbnail(), scene2WX);
                        }
                    }).execute();
        } else {//4.纯图片,纯文本
            if (TextUtils.isEmpty(scene.getImageUrl()) && TextUtils.isEmpty(scene.getExtra())) {
                // No text-only check is made on description: any scene without thumbUrl, tag or
                // image ends up here as a text message.
                shareText(scene, scene2WX);
            } else {
                new BitmapAsyncTask(context, scene.getImageUrl(), scene.getExtra(),
                        new BitmapAsyncTask.OnBitmapListener() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmapResource, String imagePath) {
                                if (bitmapResource != null && !TextUtils.isEmpty(imagePath)) {
                                    shareImage(bitmapResource, scene2WX, imagePath);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // The path is null, so shareImage sends the default thumbnail as
                                // JPEG bytes rather than a file path.
                                shareImage(getThumbnail(), scene2WX, null);
                            }
                        }).execute();
            }
        }
    }

    /**
     * 分享给好友
     */
    public void shareToSession(SocialShareScene scene, OnShareListener listener) {
        // Sends to a chat; any scene with a tag goes out as a mini program.
        share(scene, listener, 1);
    }

    private void shareWebpage(SocialShareScene scene, Bitmap thumbnail, int scene2WX) {
        //创建分享URL
        WXWebpageObject webpage = new WXWebpageObject();
        // The page link comes from thumbUrl, the title from description and the description from
        // url, the same mapping the mini program uses.
        webpage.webpageUrl = scene.getThumbUrl();
        //使用被分享的对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = scene.getDescription();
        msg.description = scene.getUrl();
        // The thumbnail is compressed with a limit argument of 32, smaller than the 128 used for
        // mini program thumbnails.
        msg.thumbData = SocialUtils.compressToByteArray(thumbnail, 32.0F);
        sendRequest(msg, scene2WX);
    }

    private void shareMiniProgram(SocialShareScene scene, Bitmap thumbnail, int scene2WX) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = scene.getThumbUrl();
        // Mini program type and user name come from the SDK configuration, while the page path
        // inside the mini program comes from the scene's tag.
        miniProgramObj.miniprogramType = GShareSDK.getInstance().socialInfo.getMiniProgramType();
        miniProgramObj.userName = GShareSDK.getInstance().socialInfo.getMiniProgramUserName();
        miniProgramObj.path = scene.getTag();
        miniProgramObj.withShareTicket = true;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = scene.getDescription();
        msg.description = scene.getUrl();
        msg.thumbData = SocialUtils.compressToByteArray(thumbnail, 128.0F);
        sendRequest(msg, scene2WX);
    }

    private void shareImage(Bitmap bitmapResource, int scene2WX, String localPath) {
        WXImageObject imageObject = new WXImageObject();
        // A file path is preferred; only when it is empty is the bitmap encoded to JPEG bytes. The
        // thumbnail is always made from the bitmap, so it must not be null.
        if (!TextUtils.isEmpty(localPath)) {
            //设置文件路径
            imageObject.imagePath = localPath;
        } else {//否则设置二进制
            imageObject.imageData = SocialUtils.toJpegBytes(bitmapResource, false);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = SocialUtils.compressToByteArray(bitmapResource, 32.0F);
        sendRequest(msg, scene2WX);
    }

    private void shareText(SocialShareScene scene, int scene2WX) {
        WXTextObject textObj = new WXTextObject();
        // The message text is the scene's description, and url fills the message description.
        textObj.text = scene.getDescription();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = scene.getUrl();
        sendRequest(msg, scene2WX);
    }

    private Bitmap getThumbnail() {
        // The default image is the resource named by getShareChannel, decoded with 800 by 800
        // bounds and then compressed with a limit of 128.
        Bitmap bitmap = SocialUtils.decodeSampledResource(context.getResources(), GShareSDK.getInstance().getShareChannel(), 800, 800);
        return SocialUtils.compressToSize(bitmap, 128.0F);
    }

    /**
     * 分享到朋友圈
     */
    public void shareToTimeline(SocialShareScene scene, OnShareListener listener) {
        // Sends to the timeline, so the mini program branch is never taken.
        share(scene, listener, 2);
    }

    private void sendRequest(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request, whatever its kind, gets a transaction string built from "webpage" plus a
        // timestamp.
        req.transaction = SocialUtils.appendTimestamp("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * 分享结果回调
     */
    public void onResponse(BaseResp baseResp) {
        // No share has stored a listener yet, so there is nobody to tell.
        if (listener == null) {
            return;
        }
        // Success, cancel and a failed send become 0, 2 and 1. Any other code gives the listener no
        // result.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (listener != null) {
                    listener.onShareResult(sceneId, 0);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (listener != null) {
                    listener.onShareResult(sceneId, 2);
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                if (listener != null) {
                    listener.onShareResult(sceneId, 1);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkWeChatNotInstalled() {
        boolean bNoInstall = false;
        // Shows a toast as a side effect and returns true when the WeChat API reports the app is
        // not installed.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您尚未安装微信!", Toast.LENGTH_SHORT).show();
            bNoInstall = true;
        }
        return bNoInstall;
    }

}
