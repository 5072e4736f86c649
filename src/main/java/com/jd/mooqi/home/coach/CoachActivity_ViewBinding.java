/*
 * Fills and clears CoachActivity's RecyclerView field. The constructor finds coach_rv in the
 * source view as a RecyclerView, and unbind nulls the field.
 */
package com.jd.mooqi.home.coach;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class CoachActivity_ViewBinding implements Unbinder {
  private CoachActivity target;

  public CoachActivity_ViewBinding(CoachActivity target, View source) {
    this.target = target;

    target.mCoachRv = Utils.findRequiredViewAsType(source, R.id.coach_rv, "field 'mCoachRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoachActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoachRv = null;
  }
}
