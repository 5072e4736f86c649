/*
 * Binds HomeVideoFragment's container, grid and header from the inflated layout, routes header
 * clicks to more through a debouncing listener, and undoes these steps in unbind. The header view
 * is held in a field so that its listener can be removed when unbinding.
 */
package com.jd.mooqi.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class HomeVideoFragment_ViewBinding implements Unbinder {
  private HomeVideoFragment target;

  private View viewVideoHeader;

  public HomeVideoFragment_ViewBinding(final HomeVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mVideoContainer = Utils.findRequiredView(source, R.id.video_container, "field 'mVideoContainer'");
    target.mVideoRv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'mVideoRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_header, "field 'mVideoHeader' and method 'more'");
    target.mVideoHeader = Utils.castView(view, R.id.video_header, "field 'mVideoHeader'", CustomToolbar.class);
    viewVideoHeader = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a burst of quick taps posts only one
    // tab event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeVideoFragment target = this.target;
    // Throws on a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoContainer = null;
    target.mVideoRv = null;
    target.mVideoHeader = null;

    viewVideoHeader.setOnClickListener(null);
    viewVideoHeader = null;
  }
}
