/*
 * Binds and clears the seven views that AddOrEditBabyActivity reads. The constructor looks up each
 * view by id under the given root and stores it on the activity's field; unbind releases all of
 * them.
 */
package com.jd.mooqi.user.profile.baby;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class AddOrEditBabyActivity_ViewBinding implements Unbinder {
  private AddOrEditBabyActivity target;

  public AddOrEditBabyActivity_ViewBinding(AddOrEditBabyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message so a layout mismatch is easy to trace.
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_baby_name_layout, "field 'mNameLayout'", LinearLayout.class);
    target.mSexLayout = Utils.findRequiredViewAsType(source, R.id.ll_baby_sex_layout, "field 'mSexLayout'", LinearLayout.class);
    target.mBirthdayLayout = Utils.findRequiredViewAsType(source, R.id.ll_baby_birthday_layout, "field 'mBirthdayLayout'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'mTvName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_baby_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_baby_birthday, "field 'mTvBirthday'", TextView.class);
  }

  @Override
  public void unbind() {
    AddOrEditBabyActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call clears the target
    // reference before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mNameLayout = null;
    target.mSexLayout = null;
    target.mBirthdayLayout = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
  }
}
