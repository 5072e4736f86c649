/*
 * Loads one image in the background for sharing. decodeBitmap reads from the local file path when
 * one is given, otherwise from the image URL through SocialUtils.openStream. It samples the image
 * toward 800×800, re-encodes it to at most 128 KB and saves a copy to app storage. On the main
 * thread, the bitmap and the saved path go to OnBitmapListener.onBitmapLoaded, and any exception
 * thrown while loading goes to its onError.
 */
package com.jd.ai.fashion.socialsdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jd.ai.fashion.socialsdk.utils.SocialUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapAsyncTask extends AbstractAsyncTask<Bitmap> {

    private OnBitmapListener listener;

    /**
     * savedPath is written by decodeBitmap on the background thread and read in onBitmapLoaded
     * afterwards; it stays null if saveBitmapToFile could not form a path.
     */
    private String imageUrl, filePath, savedPath;

    private Context context;

    public BitmapAsyncTask(Context context, String imageUrl, String filePath, OnBitmapListener listener){
        this.imageUrl = imageUrl;
        this.filePath = filePath;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Leaves filePath null, so the image is always read from imageUrl.
     */
    public BitmapAsyncTask(Context context, String imageUrl, OnBitmapListener listener){
        this.imageUrl = imageUrl;
        this.listener = listener;
        this.context = context;
    }

    protected Bitmap decodeBitmap() throws Exception {
        InputStream is = null;
        if (!TextUtils.isEmpty(filePath)){
            is = new FileInputStream(new File(filePath));
        }else {
            is = SocialUtils.openStream(context, imageUrl);
        }
        try {
            Bitmap bitmap = SocialUtils.decodeSampledStream(is, 800, 800);
            //压缩到128k
            bitmap = SocialUtils.compressToSize(bitmap, 128);
            //把压缩后的图片保存到本地
            savedPath = SocialUtils.saveBitmapToFile(context, bitmap.copy(bitmap.getConfig(), true));
            // The compressed bitmap is returned, while a mutable copy of it was the one written to
            // savedPath.
            return bitmap;
        } finally {
            // Also closed when decoding, compressing or saving throws.
            is.close();
        }
    }

    public void onBitmapLoaded(Bitmap result){
        super.onSuccess(result);
        if (listener != null) {
            listener.onBitmapLoaded(result, savedPath);
        }
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onSuccess(Bitmap result) {
        // Routed through onBitmapLoaded so that the listener receives the bitmap together with
        // savedPath.
        onBitmapLoaded(result);
    }

    @Override
    public void onComplete() {
        super.onComplete();

    }

    @Override
    protected Bitmap compute() throws Exception {
        return decodeBitmap();
    }


    public interface OnBitmapListener {

        void onBitmapLoaded(Bitmap result, String filePath);

        void onError(Exception e);
    }
}
