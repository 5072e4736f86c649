/*
 * Looks up the toolbar and RecyclerView by id for MyBabyActivity, and fails on a missing or
 * wrongly typed view. Unbind clears both fields; calling it twice throws, because the target
 * reference is already null after the first call.
 */
package com.jd.mooqi.user.profile.baby;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class MyBabyActivity_ViewBinding implements Unbinder {
  private MyBabyActivity target;

  public MyBabyActivity_ViewBinding(MyBabyActivity target, View source) {
    this.target = target;

    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyBabyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mRecyclerView = null;
  }
}
