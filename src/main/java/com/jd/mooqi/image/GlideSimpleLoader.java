/*
 * Image loader for a preview library that fetches still images and GIFs through GlideApp into an
 * image view and reports success or failure to the library's target object. On failure, both paths
 * set an error image in the view and pass a different default image to the target. The lifecycle
 * calls pause requests or clear Glide's memory cache.
 */
package com.jd.mooqi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.etonkids.R;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class GlideSimpleLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(final Fragment context, String uri, ImageView imageView, final MySimpleTarget simpleTarget) {
        // Requests are tied to the fragment, so they follow its lifecycle.
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .error(R.mipmap.img_default_avator)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // Returning false lets Glide still put the bitmap into the view; the
                        // target is only told that loading finished.
                        simpleTarget.onResourceReady();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The target receives the default image drawable, while Glide separately
                        // shows the error avatar in the view.
                        simpleTarget.onLoadFailed(context.getResources().getDrawable(R.mipmap.ic_default_image));
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayGifImage(final Fragment context, String uri, ImageView imageView, final MySimpleTarget simpleTarget) {
        GlideApp.with(context)
                .asGif()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.img_default_avator)
                .dontTransform()
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(context.getResources().getDrawable(R.mipmap.ic_default_image));
                        return false;
                    }
                })

                .into(imageView);
    }

    @Override
    public void onStop(Fragment context) {
        // Pauses this fragment's pending requests.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(Context context) {
        // Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }
}
