/*
 * Singleton that shares a SocialShareScene to QQ or Qzone through the Tencent SDK and reports to
 * an OnShareListener with codes: -1 when QQ is missing, 0 on success, 1 on error, 2 on cancel.
 * Each share method checks installation, fills a Bundle with req_type and text fields, then picks
 * an image: one loaded by BitmapAsyncTask, a local path, or a default image decoded from a
 * resource and saved to a file. The Tencent call runs either at once or inside the task's
 * callback, so the bundle and image list are final locals the callbacks capture. MyIUiListener
 * turns the SDK's callbacks into the listener's codes.
 */
package com.jd.ai.fashion.socialsdk.share.qq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.jd.ai.fashion.socialsdk.listener.OnShareListener;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;
import com.jd.ai.fashion.socialsdk.task.BitmapAsyncTask;
import com.jd.ai.fashion.socialsdk.utils.SocialUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareProxy {

    private static QQShareProxy instance = null;
    private Tencent tencent = null;
    private Context context;

    public static synchronized QQShareProxy getInstance(Context appCtx) {
        if (null == instance) {
            instance = new QQShareProxy(appCtx);
        }
        return instance;
    }

    private QQShareProxy() {
    }

    /**
     * GShareSDK must already hold the QQ app id in socialInfo before the first getInstance call,
     * because the Tencent instance is created here from it.
     */
    private QQShareProxy(Context appCtx) {
        context = appCtx.getApplicationContext();
        if (tencent == null) {
            tencent = Tencent.createInstance(GShareSDK.getInstance().socialInfo.getQqAppId(), context);
        }
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ(final Activity activity, final SocialShareScene scene, final OnShareListener listener) {
        // Any null argument ends the call silently, so the listener gets no result.
        if (null == activity || null == scene || null == listener) {
            return;
        }
        //1.检查是否安装
        if (checkQQNotInstalled()) {
            // checkQQNotInstalled has already shown its toast; the listener receives -1.
            listener.onShareResult(scene.getChannel(), -1);
            return;
        }
        // The bundle keys are filled from differently named scene getters: title from description,
        // summary from url, targetUrl from thumbUrl, appName from title. Only a scene with both
        // description and thumbUrl becomes an image-and-text share (req_type 1); any other becomes
        // image-only (req_type 5).
        final Bundle bundle = new Bundle();
        //2.单图文(具有三要素title,summary,targetUrl)
        if (!TextUtils.isEmpty(scene.getDescription()) && !TextUtils.isEmpty(scene.getThumbUrl())) {
            //分享类型
            bundle.putInt("req_type", 1);
            //分享标题
            bundle.putString("title", scene.getDescription());
            //分享描述语
            bundle.putString("summary", scene.getUrl());
            //跳转目标链接
            bundle.putString("targetUrl", scene.getThumbUrl());
        } else {//3.纯图片
            bundle.putInt("req_type", 5);
        }
        //应用信息
        bundle.putString("appName", scene.getTitle());
        //4.传缩略图或本地图片分享
        if (TextUtils.isEmpty(scene.getImageUrl()) && TextUtils.isEmpty(scene.getExtra())) {
            // With neither a remote image nor a local path, no task runs: the default image's
            // saved path goes under the "imageUrl" key and the share is sent straight away.
            bundle.putString("imageUrl", getDefaultImagePath());
            tencent.shareToQQ(activity, bundle, new MyIUiListener(scene, listener));
            return;
        }
        // The task is given both the remote URL and the local path from extra, and the share is
        // sent from whichever callback fires.
        new BitmapAsyncTask(context, scene.getImageUrl(), scene.getExtra(), new BitmapAsyncTask.OnBitmapListener() {
            @Override
            public void onBitmapLoaded(Bitmap bmp, String imagePath) {
                // The loaded image is used only when both the bitmap and its file path came back;
                // otherwise the default image's path is put under "imageLocalUrl".
                if (bmp != null && !TextUtils.isEmpty(imagePath)) {
                    bundle.putString("imageLocalUrl", imagePath);
                } else {
                    bundle.putString("imageLocalUrl", getDefaultImagePath());
                }
                tencent.shareToQQ(activity, bundle, new MyIUiListener(scene, listener));
            }

            @Override
            public void onError(Exception e) {
                // On a load error the default path is stored under "imageUrl", the same key as the
                // no-image case, not "imageLocalUrl".
                bundle.putString("imageUrl", getDefaultImagePath());
                tencent.shareToQQ(activity, bundle, new MyIUiListener(scene, listener));
            }
        }).execute();
    }

    private String getDefaultImagePath() {
        // Each call decodes the resource named by getShareChannel, sampled with 800 by 800 bounds,
        // and writes it to a file again; nothing is cached, and the returned file path is what
        // goes into the bundle.
        Bitmap bmpDefaultThumbnail = SocialUtils.decodeSampledResource(context.getResources(), GShareSDK.getInstance().getShareChannel(), 800, 800);
        return SocialUtils.saveBitmapToFile(context, bmpDefaultThumbnail);
    }

    public void shareToQzone(final Activity activity, final SocialShareScene scene, final OnShareListener listener) {
        if (null == activity || null == scene || null == listener) {
            return;
        }
        //1.检查是否安装
        if (checkQQNotInstalled()) {
            listener.onShareResult(scene.getChannel(), -1);
            return;
        }
        // Stays true unless both description and thumbUrl are set. An image-only scene goes
        // through tencent.shareToQQ with cflag 1 instead of shareToQzone, and its image travels as
        // a single "imageLocalUrl" string rather than an "imageUrl" list.
        boolean bOnlyImage = true;
        final Bundle bundle = new Bundle();
        //2.传title,summary,targeturl
        if (!TextUtils.isEmpty(scene.getDescription()) && !TextUtils.isEmpty(scene.getThumbUrl())) {
            bundle.putInt("req_type", 1);
            //分享标题
            bundle.putString("title", scene.getDescription());
            //跳转目标链接
            bundle.putString("targetUrl", scene.getThumbUrl());
            //分享摘要
            bundle.putString("summary", scene.getUrl());
            bOnlyImage = false;
        } else {//3.纯图片
            bundle.putInt("req_type", 5);
            bundle.putInt("cflag", 1);
        }
        //图片字段
        final ArrayList<String> imageUrls = new ArrayList<>();
        //4.本地图片
        if (!TextUtils.isEmpty(scene.getExtra())) {
            // A local path in extra is used as is, with no loading task; the return below covers
            // both branches.
            if (bOnlyImage) {
                bundle.putString("imageLocalUrl", scene.getExtra());
                tencent.shareToQQ(activity, bundle, new MyIUiListener(scene, listener));
            } else {
                //图片路径列表
                imageUrls.add(scene.getExtra());
                bundle.putStringArrayList("imageUrl", imageUrls);
                tencent.shareToQzone(activity, bundle, new MyIUiListener(scene, listener));
            }
            return;
        }
        //5.其他分享
        if (!TextUtils.isEmpty(scene.getImageUrl())) {
            // bOnlyImage is reassigned above, so a final copy is needed for the anonymous callback
            // to capture it.
            final boolean localImage = bOnlyImage;
            // This task gets only the remote URL; extra is already known to be empty here.
            new BitmapAsyncTask(context, scene.getImageUrl(), new BitmapAsyncTask.OnBitmapListener() {
                @Override
                public void onBitmapLoaded(Bitmap bmp, String imagePath) {
                    // For a Qzone share the list holds the loaded path, or the default image's
                    // path when loading gave no bitmap or no path.
                    if (bmp != null && !TextUtils.isEmpty(imagePath)) {
                        imageUrls.add(imagePath);
                    } else {
                        imageUrls.add(getDefaultImagePath());
                    }
                    if (localImage) {
                        bundle.putString("imageLocalUrl", imagePath);
                        tencent.shareToQQ(activity, bundle, new MyIUiListener(scene, listener));
                    } else {
                        //图片路径列表
                        bundle.putStringArrayList("imageUrl", imageUrls);
                        tencent.shareToQzone(activity, bundle, new MyIUiListener(scene, listener));
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (localImage) {
                        bundle.putString("imageLocalUrl", getDefaultImagePath());
                        tencent.shareToQQ(activity, bundle, new MyIUiListener(scene, listener));
                    } else {
                        imageUrls.add(getDefaultImagePath());
                        bundle.putStringArrayList("imageUrl", imageUrls);
                        tencent.shareToQzone(activity, bundle, new MyIUiListener(scene, listener));
                    }
                }
            }).execute();
        } else {
            // Neither a local path nor a remote URL is set, so the default image is used without a
            // task.
            if (bOnlyImage) {
                bundle.putString("imageLocalUrl", getDefaultImagePath());
                tencent.shareToQQ(activity, bundle, new MyIUiListener(scene, listener));
            } else {
                imageUrls.add(getDefaultImagePath());
                bundle.putStringArrayList("imageUrl", imageUrls);
                tencent.shareToQzone(activity, bundle, new MyIUiListener(scene, listener));
            }
        }

    }

    /**
     * Shows a toast as a side effect and returns true when QQ is not installed.
     */
    private boolean checkQQNotInstalled() {
        boolean bNoInstall = false;
        if (!SocialUtils.isQqInstalled(context)) {
            Toast.makeText(context, "您尚未安装QQ!", Toast.LENGTH_SHORT).show();
            bNoInstall = true;
        }
        return bNoInstall;
    }

    /**
     * Holds the scene and listener of one share call; a fresh instance is built for every Tencent
     * call, so results go to that call's listener.
     */
    static class MyIUiListener implements IUiListener {
        private OnShareListener listener;
        private SocialShareScene scene;

        public MyIUiListener(SocialShareScene scene, OnShareListener listener) {
            this.listener = listener;
            this.scene = scene;
        }

        @Override
        public void onComplete(Object o) {
            if (listener != null) {
                listener.onShareResult(scene.getChannel(), 0);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // The SDK's error message is logged only when GShareSDK has logging on; the listener
            // still gets 1 either way.
            if (GShareSDK.getInstance().isLogEnabled()) {
                Log.d("QQShareProxy", uiError.errorMessage);
            }
            if (listener != null) {
                listener.onShareResult(scene.getChannel(), 1);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onShareResult(scene.getChannel(), 2);
            }
        }
    }
}
