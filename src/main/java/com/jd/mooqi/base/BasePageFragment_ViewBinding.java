/*
 * Butterknife binding for BasePageFragment. The constructor finds the recycler view and the
 * refresh layout in source by id and fails when either is absent or of the wrong type. unbind sets
 * both fields back to null.
 */
package com.jd.mooqi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BasePageFragment_ViewBinding implements Unbinder {
  private BasePageFragment target;

  public BasePageFragment_ViewBinding(BasePageFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    BasePageFragment target = this.target;
    // Unbinding twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
