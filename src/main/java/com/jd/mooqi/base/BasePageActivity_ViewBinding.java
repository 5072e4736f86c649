/*
 * Butterknife binding for BasePageActivity. The constructor looks up the recycler view and the
 * refresh layout in source by id and fails if either is missing or of the wrong type. unbind nulls
 * both fields again.
 */
package com.jd.mooqi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BasePageActivity_ViewBinding implements Unbinder {
  private BasePageActivity target;

  public BasePageActivity_ViewBinding(BasePageActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    BasePageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mRefreshLayout = null;
  }
}
