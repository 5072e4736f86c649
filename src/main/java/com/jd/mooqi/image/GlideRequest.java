package com.jd.mooqi.image;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("checkstyle:all")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  // Library entry points delegate to the typed variants below so callers get a GlideRequest back.
  @Override
  public RequestBuilder a(Uri uri) {
    return loadUri(uri);
  }

  @Override
  public RequestBuilder a(RequestListener listener) {
    return setRequestListener(listener);
  }

  @Override
  public RequestBuilder a(RequestOptions options) {
    return applyOptions(options);
  }

  @Override
  public RequestBuilder a(Integer integer) {
    return loadResource(integer);
  }

  @Override
  public RequestBuilder a(Object o) {
    return loadModel(o);
  }

  @Override
  public RequestBuilder a(String s) {
    return loadString(s);
  }

  @Override
  public RequestBuilder b() {
    return cloneRequestBuilder();
  }

  @Override
  public RequestBuilder b(RequestListener listener) {
    return setRequestListenerReverse(listener);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneRequestBuilder();
  }

  GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @SuppressWarnings("CheckResult")
  public  GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy t) {
    if (a() instanceof GlideOptions) {
      b = ((GlideOptions) a()).diskCacheStrategy(t);
    } else {
      b = new GlideOptions().applyOptions(b).diskCacheStrategy(t);
    }
    return this;
  }

  @SuppressWarnings("CheckResult")
  public  GlideRequest<TranscodeType> placeholder(int t) {
    if (a() instanceof GlideOptions) {
      b = ((GlideOptions) a()).setResourceIdOption(t);
    } else {
      b = new GlideOptions().applyOptions(b).setResourceIdOption(t);
    }
    return this;
  }

  @SuppressWarnings("CheckResult")
  public  GlideRequest<TranscodeType> error(int t) {
    if (a() instanceof GlideOptions) {
      b = ((GlideOptions) a()).setErrorResourceIdOption(t);
    } else {
      b = new GlideOptions().applyOptions(b).setErrorResourceIdOption(t);
    }
    return this;
  }

  @SuppressWarnings("CheckResult")
  public  GlideRequest<TranscodeType> dontAnimate() {
    if (a() instanceof GlideOptions) {
      b = ((GlideOptions) a()).cloneNoTransform();
    } else {
      b = new GlideOptions().applyOptions(b).cloneNoTransform();
    }
    return this;
  }

  @SuppressWarnings("CheckResult")
  public  GlideRequest<TranscodeType> dontTransform() {
    if (a() instanceof GlideOptions) {
      b = ((GlideOptions) a()).cloneDontTransformBitmap();
    } else {
      b = new GlideOptions().applyOptions(b).cloneDontTransformBitmap();
    }
    return this;
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> applyOptions(RequestOptions t) {
    return (GlideRequest<TranscodeType>) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> setRequestListener(RequestListener<TranscodeType> t) {
    return (GlideRequest<TranscodeType>) super.a(t);
  }
  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> setRequestListenerReverse(RequestListener<TranscodeType> t) {
    return (GlideRequest<TranscodeType>) super.b(t);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> loadModel(Object t) {
    return (GlideRequest<TranscodeType>) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> loadString(String t) {
    return (GlideRequest<TranscodeType>) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> loadUri(Uri t) {
    return (GlideRequest<TranscodeType>) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public GlideRequest<TranscodeType> loadResource(Integer t) {
    return (GlideRequest<TranscodeType>) super.a(t);
  }
  public GlideRequest<TranscodeType> cloneRequestBuilder() {
    return (GlideRequest<TranscodeType>) super.b();
  }
}
