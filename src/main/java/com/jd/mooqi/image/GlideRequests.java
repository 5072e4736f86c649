package com.jd.mooqi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("checkstyle:all")
public class GlideRequests extends RequestManager {

  // Library entry points delegate to the typed variants below so requests are built as GlideRequest.
  @Override
  public RequestBuilder a(Uri uri) {
    return loadUri(uri);
  }

  @Override
  public RequestBuilder a(Class c) {
    return as(c);
  }

  @Override
  public RequestBuilder a(Integer integer) {
    return loadResource(integer);
  }

  @Override
  public RequestBuilder a(String s) {
    return loadString(s);
  }

  @Override
  public RequestBuilder f() {
    return asBitmapRequest();
  }

  @Override
  public RequestBuilder g() {
    return asGifRequest();
  }

  @Override
  public RequestBuilder h() {
    return asDrawableRequest();
  }

  public GlideRequests(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  protected void a(RequestOptions requestOptions) {
    if (requestOptions instanceof GlideOptions) {
      super.a(requestOptions);
    } else {
      super.a(new GlideOptions().applyOptions(requestOptions));
    }
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<Bitmap> asBitmapRequest() {
    return (GlideRequest<Bitmap>) super.f();
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<GifDrawable> asGifRequest() {
    return (GlideRequest<GifDrawable>) super.g();
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<Drawable> asDrawableRequest() {
    return (GlideRequest<Drawable>) super.h();
  }

  @SuppressWarnings("CheckResult")
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass
      ) {
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<Drawable> loadString(String t) {
    return (GlideRequest<Drawable>) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<Drawable> loadUri(Uri t) {
    return (GlideRequest<Drawable>) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<Drawable> loadResource(Integer t) {
    return (GlideRequest<Drawable>) super.a(t);
  }


}
