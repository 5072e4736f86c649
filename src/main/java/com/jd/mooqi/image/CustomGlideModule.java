/*
 * Glide application module whose applyOptions only calls the superclass, so the builder keeps
 * Glide's default settings.
 */
package com.jd.mooqi.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class CustomGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
