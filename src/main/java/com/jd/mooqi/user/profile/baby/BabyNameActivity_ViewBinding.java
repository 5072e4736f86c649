/*
 * Attaches the toolbar and name field to BabyNameActivity by id, and each lookup fails if the view
 * is missing or of another type. Unbind nulls both fields; a second unbind throws because the
 * target reference is cleared on the first.
 */
package com.jd.mooqi.user.profile.baby;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class BabyNameActivity_ViewBinding implements Unbinder {
  private BabyNameActivity target;

  public BabyNameActivity_ViewBinding(BabyNameActivity target, View source) {
    this.target = target;

    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mEtBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'mEtBabyName'", EditText.class);
  }

  @Override
  public void unbind() {
    BabyNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mEtBabyName = null;
  }
}
