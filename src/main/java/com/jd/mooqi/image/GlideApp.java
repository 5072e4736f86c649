package com.jd.mooqi.image;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's Glide requests, as Glide's annotation processor writes it for
 * CustomGlideModule: Glide builds its request managers as GlideRequests (see
 * com.bumptech.glide.GeneratedAppGlideModuleImpl), so the requests are GlideRequest.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        // An application Context gives the app-wide manager, not one tied to a screen's lifecycle.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * Requests pause and clear with the fragment; the fragment must already be attached.
     */
    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
