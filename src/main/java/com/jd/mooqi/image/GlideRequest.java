/*
 * Request builder whose overrides call Glide's RequestBuilder and cast the returned builder back.
 * This keeps the GlideRequest type through chains such as load(...).error(...).into(...).
 * Instances come from GlideRequests.as, the one shown caller of the package-private constructor.
 */
package com.jd.mooqi.image;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

@SuppressWarnings("checkstyle:all")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Package-private, so only classes in this package, such as GlideRequests, can create instances.
   */
  GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public  GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy t) {
    // GlideSimpleLoader uses this with RESOURCE for GIFs.
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public  GlideRequest<TranscodeType> placeholder(int t) {
    return (GlideRequest<TranscodeType>) super.placeholder(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public  GlideRequest<TranscodeType> error(int t) {
    // Takes a drawable resource id that is displayed when loading fails.
    return (GlideRequest<TranscodeType>) super.error(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public  GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public  GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> t) {
    return (GlideRequest<TranscodeType>) super.apply(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> t) {
    // listener replaces any listeners set earlier, while addListener keeps them and adds one more.
    return (GlideRequest<TranscodeType>) super.listener(t);
  }
  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> t) {
    return (GlideRequest<TranscodeType>) super.addListener(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(Object t) {
    // The load overloads take any model, a string address, a Uri, or an Integer drawable resource
    // id.
    return (GlideRequest<TranscodeType>) super.load(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(String t) {
    return (GlideRequest<TranscodeType>) super.load(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(Uri t) {
    return (GlideRequest<TranscodeType>) super.load(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public GlideRequest<TranscodeType> load(Integer t) {
    return (GlideRequest<TranscodeType>) super.load(t);
  }
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Returns a copy for issuing a similar request without changing this one; the cast holds
    // because the copy keeps the runtime class.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
