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
    public void a(final Fragment context, String uri, ImageView imageView, final MySimpleTarget simpleTarget) {
        GlideApp.with(context)
                .asBitmapRequest()
                .loadString(uri)
                .error(R.mipmap.img_default_avator)
                .setRequestListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean a(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstRouce) {

                        simpleTarget.a();
                        return false;
                    }

                    @Override
                    public boolean a(GlideException e, Object model, Target<Bitmap> target, boolean isFirstRouce) {
                        simpleTarget.a(context.getResources().getDrawable(R.mipmap.ic_default_image));
                        return false;
                    }
                })
                .a(imageView);
    }

    @Override
    public void b(final Fragment context, String uri, ImageView imageView, final MySimpleTarget simpleTarget) {
        GlideApp.with(context)
                .asGifRequest()
                .loadString(uri)
                .diskCacheStrategy(DiskCacheStrategy.d)
                .error(R.mipmap.img_default_avator)
                .dontTransform()
                .setRequestListener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean a(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstRouce) {
                        simpleTarget.a(context.getResources().getDrawable(R.mipmap.ic_default_image));
                        return false;
                    }

                    @Override
                    public boolean a(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstRouce) {
                        simpleTarget.a();
                        return false;
                    }
                })

                .a(imageView);
    }

    @Override
    public void a(Fragment context) {
        Glide.a(context).d();
    }

    @Override
    public void a(Context context) {
        Glide.a(context).f();
    }
}
