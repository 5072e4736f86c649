/*
 * Connects PhoneVerifyActivity's modify-phone text and next-button fields to views in a given root
 * view, and releases them again. The constructor looks up each view by id and fails if one is
 * missing or has another type. unbind nulls both fields and throws if the bindings were already
 * cleared.
 */
package com.jd.mooqi.user.profile.face;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class PhoneVerifyActivity_ViewBinding implements Unbinder {
    private PhoneVerifyActivity activity;

    public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity activity, View view) {
        this.activity = activity;
        activity.mModifyPhone = Utils.findRequiredViewAsType(view, R.id.tv_modify_phone, "field 'mModifyPhone'", TextView.class);
        activity.mNext = Utils.findRequiredViewAsType(view, R.id.btn_next, "field 'mNext'", Button.class);
    }

    @Override
    public void unbind() {
        PhoneVerifyActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        target.mModifyPhone = null;
        target.mNext = null;


    }
}
