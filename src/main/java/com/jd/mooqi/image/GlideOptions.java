/*
 * Subclass of Glide's request options in which every override calls the superclass and casts the
 * result back. This lets chained calls such as centerCrop().placeholder(...) keep the GlideOptions
 * type. GlideRequests converts plain options into this class, and the casts hold as long as the
 * superclass returns this object or a copy of it.
 */
package com.jd.mooqi.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("checkstyle:all")
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * Starts from the same defaults as a plain RequestOptions.
   */
  public GlideOptions() {
  }

  @Override
  public final GlideOptions useAnimationPool(boolean t) {
    return (GlideOptions) super.useAnimationPool(t);
  }

  @Override
  public final GlideOptions skipMemoryCache(boolean t) {
    return (GlideOptions) super.skipMemoryCache(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions sizeMultiplier(float t) {
    // Glide expects a fraction of the target size between 0 and 1.
    return (GlideOptions) super.sizeMultiplier(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions diskCacheStrategy(DiskCacheStrategy t) {
    return (GlideOptions) super.diskCacheStrategy(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions priority(Priority t) {
    return (GlideOptions) super.priority(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions placeholder(int t) {
    // Takes a drawable resource id shown while loading; error below takes the id shown when
    // loading fails.
    return (GlideOptions) super.placeholder(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions error(int t) {
    return (GlideOptions) super.error(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions override(int t1, int t2) {
    // Width and height in pixels, used in place of the target's own size.
    return (GlideOptions) super.override(t1, t2);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions signature(Key t) {
    return (GlideOptions) super.signature(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions clone() {
    // The copy keeps the runtime class, which is why this cast succeeds; changes to the copy leave
    // the original untouched.
    return (GlideOptions) super.clone();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final <T> GlideOptions set(Option<T> t, T y) {
    return (GlideOptions) super.set(t, y);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions decode(Class<?> t) {
    // Sets the resource class the request decodes to.
    return (GlideOptions) super.decode(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions downsample(DownsampleStrategy t) {
    return (GlideOptions) super.downsample(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions optionalCenterCrop() {
    // Optional transformations are skipped for resource types they cannot handle, whereas
    // centerCrop requires a transformation for the type.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions transform(Transformation<Bitmap> t) {
    return (GlideOptions) super.transform(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions dontTransform() {
    // Drops any transformation set so far.
    return (GlideOptions) super.dontTransform();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions apply(BaseRequestOptions<?> t) {
    // Merges the given options into these ones.
    return (GlideOptions) super.apply(t);
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions lock() {
    // lock freezes the options; autoClone makes later changes to locked options work on a copy
    // instead.
    return (GlideOptions) super.lock();
  }

  @SuppressWarnings("CheckResult")
  @Override
  public final GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }
}
