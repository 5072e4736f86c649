package com.jd.mooqi.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("checkstyle:all")
public final class GlideOptions extends RequestOptions implements Cloneable {

  public GlideOptions() {
  }

  // Library entry points delegate to the typed variants below so callers get a GlideOptions back.
  @Override
  public RequestOptions a() {
    return cloneOptions();
  }

  @Override
  public RequestOptions a(float f) {
    return sizeMultiplier(f);
  }

  @Override
  public RequestOptions a(int i) {
    return setResourceIdOption(i);
  }

  @Override
  public RequestOptions a(int i, int i1) {
    return overrideSize(i, i1);
  }

  @Override
  public RequestOptions a(Priority priority) {
    return priority(priority);
  }

  @Override
  public RequestOptions a(Option option, Object o) {
    return setOption(option, o);
  }

  @Override
  public RequestOptions a(Transformation transformation) {
    return transform(transformation);
  }

  @Override
  public RequestOptions a(DownsampleStrategy strategy) {
    return downsample(strategy);
  }

  @Override
  public RequestOptions a(RequestOptions options) {
    return applyOptions(options);
  }

  @Override
  public RequestOptions a(boolean z) {
    return setBooleanOption(z);
  }

  @Override
  public RequestOptions b(int i) {
    return setErrorResourceIdOption(i);
  }

  @Override
  public RequestOptions b(Key key) {
    return signature(key);
  }

  @Override
  public RequestOptions b(DiskCacheStrategy strategy) {
    return diskCacheStrategy(strategy);
  }

  @Override
  public RequestOptions b(Class c) {
    return setResourceClass(c);
  }

  @Override
  public RequestOptions b(boolean z) {
    return setAlternateBooleanOption(z);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneOptions();
  }

  @Override
  public RequestOptions d() {
    return cloneNoAnimate();
  }

  @Override
  public RequestOptions e() {
    return cloneNoTransform();
  }

  @Override
  public RequestOptions f() {
    return cloneOnlyFromCache();
  }

  @Override
  public RequestOptions g() {
    return cloneSkipMemoryCache();
  }

  @Override
  public RequestOptions h() {
    return cloneDontTransformBitmap();
  }

  @Override
  public RequestOptions i() {
    return cloneAutoClone();
  }

  @Override
  public RequestOptions j() {
    return cloneLockedOptions();
  }

  public final GlideOptions setBooleanOption(boolean t) {
    return (GlideOptions) super.a(t);
  }

  public final GlideOptions setAlternateBooleanOption(boolean t) {
    return (GlideOptions) super.b(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions sizeMultiplier(float t) {
    return (GlideOptions) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions diskCacheStrategy(DiskCacheStrategy t) {
    return (GlideOptions) super.b(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions priority(Priority t) {
    return (GlideOptions) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions setResourceIdOption(int t ) {
    return (GlideOptions) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions setErrorResourceIdOption(int t ) {
    return (GlideOptions) super.b(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions overrideSize(int t1, int t2) {
    return (GlideOptions) super.a(t1, t2);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions signature(Key t) {
    return (GlideOptions) super.b(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneOptions() {
    return (GlideOptions) super.a();
  }

  @SuppressWarnings("CheckResult")
  public final <T> GlideOptions setOption(Option<T> t, T y) {
    return (GlideOptions) super.a(t, y);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions setResourceClass(Class<?> t) {
    return (GlideOptions) super.b(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions downsample(DownsampleStrategy t) {
    return (GlideOptions) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneNoAnimate() {
    return (GlideOptions) super.d();
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneNoTransform() {
    return (GlideOptions) super.e();
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneOnlyFromCache() {
    return (GlideOptions) super.f();
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneSkipMemoryCache() {
    return (GlideOptions) super.g();
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions transform(Transformation<Bitmap> t) {
    return (GlideOptions) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneDontTransformBitmap() {
    return (GlideOptions) super.h();
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions applyOptions(RequestOptions t) {
    return (GlideOptions) super.a(t);
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneAutoClone() {
    return (GlideOptions) super.i();
  }

  @SuppressWarnings("CheckResult")
  public final GlideOptions cloneLockedOptions() {
    return (GlideOptions) super.j();
  }
}
