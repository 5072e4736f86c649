/*
 * Request manager that hands out GlideRequest builders and stores only GlideOptions as its default
 * options, so the typed request and options classes are used from start to finish.
 */
package com.jd.mooqi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("checkstyle:all")
public class GlideRequests extends RequestManager {

  public GlideRequests(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // Plain options are copied into a new GlideOptions through apply, so the stored defaults
    // always have the subclass type; a GlideOptions argument is stored as it is.
    if (requestOptions instanceof GlideOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new GlideOptions().apply(requestOptions));
    }
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    // These casts hold as long as the superclass builds its requests through as(), which is
    // overridden below.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass
      ) {
    // Builds the typed builder for the requested resource class directly from this manager, its
    // Glide instance and its context.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> load(String t) {
    // These load shortcuts produce Drawable requests.
    return (GlideRequest<Drawable>) super.load(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> load(Uri t) {
    return (GlideRequest<Drawable>) super.load(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<Drawable> load(Integer t) {
    return (GlideRequest<Drawable>) super.load(t);
  }


}
