/*
 * Binds HomeCoachFragment's three views from its inflated layout, wires the header's click to the
 * fragment's more method, and undoes all of it in unbind. The header view is kept in a field so
 * that unbind can remove the click listener set here.
 */
package com.jd.mooqi.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class HomeCoachFragment_ViewBinding implements Unbinder {
  private HomeCoachFragment target;

  private View viewCoachHeader;

  public HomeCoachFragment_ViewBinding(final HomeCoachFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and uses the quoted description in
    // its error message.
    target.mCoachContainer = Utils.findRequiredView(source, R.id.coach_container, "field 'mCoachContainer'");
    view = Utils.findRequiredView(source, R.id.coach_header, "field 'mCoachHeader' and method 'more'");
    target.mCoachHeader = Utils.castView(view, R.id.coach_header, "field 'mCoachHeader'", CustomToolbar.class);
    viewCoachHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more(p0);
      }
    });
    target.mCoachRv = Utils.findRequiredViewAsType(source, R.id.coach_rv, "field 'mCoachRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeCoachFragment target = this.target;
    // Because target is captured and then nulled, a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoachContainer = null;
    target.mCoachHeader = null;
    target.mCoachRv = null;

    viewCoachHeader.setOnClickListener(null);
    viewCoachHeader = null;
  }
}
