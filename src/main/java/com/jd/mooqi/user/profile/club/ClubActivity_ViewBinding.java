/*
 * Connects ClubActivity's toolbar and list fields to views in a given root view, and releases them
 * again. The constructor looks up each view by id and fails if one is missing or has another type.
 * unbind nulls both fields and throws if the bindings were already cleared.
 */
package com.jd.mooqi.user.profile.club;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class ClubActivity_ViewBinding implements Unbinder {
    private ClubActivity activity;

    public ClubActivity_ViewBinding(ClubActivity activity, View view) {
        this.activity = activity;
        activity.mCustomToolbar = Utils.findRequiredViewAsType(view, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ClubActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        target.mCustomToolbar = null;
        target.mRecyclerView = null;


    }
}
