/*
 * Connects FaceSettingActivity's toggle and picture-row fields to views in a given root view, and
 * releases them again. The constructor looks up each view by id and fails if one is missing or has
 * another type. unbind nulls both fields and throws if the bindings were already cleared.
 */
package com.jd.mooqi.user.profile.face;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class FaceSettingActivity_ViewBinding implements Unbinder {
    private FaceSettingActivity activity;

    public FaceSettingActivity_ViewBinding(FaceSettingActivity activity, View view) {
        this.activity = activity;
        activity.mSwitchButton = Utils.findRequiredViewAsType(view, R.id.toggle_switch, "field 'mSwitchButton'", ToggleButton.class);
        activity.mTakePicLayout = Utils.findRequiredViewAsType(view, R.id.ll_face_layout, "field 'mTakePicLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FaceSettingActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        target.mSwitchButton = null;
        target.mTakePicLayout = null;


    }
}
