/*
 * Moves and fades one view for parallax through a weak reference, and every call does nothing once
 * the view is gone. On API 11 and up it sets translation and alpha directly. Below that,
 * subclasses apply the offset, and alpha is queued as zero-length animations that take effect only
 * when commitAnimations runs.
 */
package com.jd.common.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ParallaxView {

    protected WeakReference<View> viewRef;
    protected int lastOffset = 0;

    public ParallaxView(View view) {
        viewRef = new WeakReference<View>(view);
    }

    @SuppressLint("NewApi")
    public void translateY(float offset) {
        View view = viewRef.get();
        if (view != null) {
            if (useTranslationApi) view.setTranslationY(offset);
            else applyOffset(view, offset);
        }
    }

    public void applyAlpha(float alpha) {
        View view = viewRef.get();
        if (view != null) {
            if (useTranslationApi) view.setAlpha(alpha);
            else applyAlphaCompat(view, alpha);
        }

    }

    protected abstract void applyOffset(View view, float offset);

    protected List<Animation> pendingAnimations = new ArrayList<Animation>();
    /**
     * Shared by all instances and set once from the running API level.
     */
    public static boolean useTranslationApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    protected synchronized void addAnimation(Animation anim) {
        pendingAnimations.add(anim);
    }

    protected void applyAlphaCompat(View view, float alpha) {
        AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
        addAnimation(anim);
    }

    public synchronized void commitAnimations() {
        View view = viewRef.get();
        if (view != null) {
            // Bundles every queued animation into one zero-duration set with fill-after, so the
            // final alpha stays shown. The queue is cleared only while the view still exists.
            AnimationSet set = new AnimationSet(true);
            for (Animation anim : pendingAnimations) {
                if (anim != null) set.addAnimation(anim);
            }
            set.setDuration(0);
            set.setFillAfter(true);
            view.setAnimation(set);
            set.start();
            pendingAnimations.clear();
        }
    }
}
