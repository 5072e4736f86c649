/*
 * Fills the base attendance screen's eleven view fields from its layout and attaches debounced
 * click listeners to the two month arrows. unbind clears every field and detaches both listeners.
 * After that, the binding refuses a second unbind.
 */
package com.jd.mooqi.user.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

/**
 * Binds the eleven shared views of the attendance screens. Both month arrows call doSwitchMonth,
 * which tells them apart by view id.
 */
public class BaseAttendanceActivity_ViewBinding implements Unbinder {
  private BaseAttendanceActivity target;

  /**
   * This view and nextMonthView are kept only so that unbind can remove their click listeners.
   */
  private View preMonthView;

  private View nextMonthView;

  public BaseAttendanceActivity_ViewBinding(final BaseAttendanceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is absent or the view has
    // the wrong type.
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    // The description names both the field and doSwitchMonth, so an error for a missing arrow
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.iv_pre_month, "field 'mIvPreMonth' and method 'doSwitchMonth'");
    target.mIvPreMonth = Utils.castView(view, R.id.iv_pre_month, "field 'mIvPreMonth'", ImageView.class);
    preMonthView = view;
    // The debouncing listener drops rapid repeat clicks, which stacks with the loading guard in
    // doSwitchMonth.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doSwitchMonth(clicked);
      }
    });
    target.mTvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'mTvYearMonth'", TextView.class);
    // The second arrow gets its own listener but the same target method. doSwitchMonth tells the
    // arrows apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_next_month, "field 'mIvNextMonth' and method 'doSwitchMonth'");
    target.mIvNextMonth = Utils.castView(view, R.id.iv_next_month, "field 'mIvNextMonth'", ImageView.class);
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doSwitchMonth(clicked);
      }
    });
    target.mTvCountTotal = Utils.findRequiredViewAsType(source, R.id.tv_count_total, "field 'mTvCountTotal'", TextView.class);
    target.mTvCountReal = Utils.findRequiredViewAsType(source, R.id.tv_count_real, "field 'mTvCountReal'", TextView.class);
    target.mTvCountTotalTip = Utils.findRequiredViewAsType(source, R.id.tv_count_total_tip, "field 'mTvCountTotalTip'", TextView.class);
    target.mTvCountTotalExt = Utils.findRequiredViewAsType(source, R.id.tv_count_total_ext, "field 'mTvCountTotalExt'", TextView.class);
    target.mTvCountRealTip = Utils.findRequiredViewAsType(source, R.id.tv_count_real_tip, "field 'mTvCountRealTip'", TextView.class);
    target.mTvCountRealExt = Utils.findRequiredViewAsType(source, R.id.tv_count_real_ext, "field 'mTvCountRealExt'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseAttendanceActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to the views; they must not be
    // used after this point.
    target.mCustomToolbar = null;
    target.mCalendarView = null;
    target.mIvPreMonth = null;
    target.mTvYearMonth = null;
    target.mIvNextMonth = null;
    target.mTvCountTotal = null;
    target.mTvCountReal = null;
    target.mTvCountTotalTip = null;
    target.mTvCountTotalExt = null;
    target.mTvCountRealTip = null;
    target.mTvCountRealExt = null;

    // Both anonymous listeners hold the activity, so they are removed before the arrow references
    // are dropped.
    preMonthView.setOnClickListener(null);
    preMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
  }
}
