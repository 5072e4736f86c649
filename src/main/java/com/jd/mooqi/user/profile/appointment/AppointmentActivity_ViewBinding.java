/*
 * Binds the six views of AppointmentActivity by id and clears them on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.jd.mooqi.user.profile.appointment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.LoadMoreRecyclerView;
import com.jd.etonkids.R;

public class AppointmentActivity_ViewBinding implements Unbinder {
  private AppointmentActivity target;

  public AppointmentActivity_ViewBinding(AppointmentActivity target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view has another class, for example if
    // rv is not a LoadMoreRecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", LoadMoreRecyclerView.class);
    target.mPrepare = Utils.findRequiredViewAsType(source, R.id.tv_prepare, "field 'mPrepare'", TextView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mFinish'", TextView.class);
    // The two tab underlines are plain View fields, so findRequiredView is used without a type
    // check; it still throws if the id is missing.
    target.mPrepareLine = Utils.findRequiredView(source, R.id.vv_line_prepare, "field 'mPrepareLine'");
    target.mFinishLine = Utils.findRequiredView(source, R.id.vv_line_finish, "field 'mFinishLine'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mPrepare = null;
    target.mFinish = null;
    target.mPrepareLine = null;
    target.mFinishLine = null;
    target.mEmptyView = null;
  }
}
