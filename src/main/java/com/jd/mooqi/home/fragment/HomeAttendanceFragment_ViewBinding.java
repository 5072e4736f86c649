/*
 * Binds each view field of HomeAttendanceFragment to the view with the matching id under the given
 * root view, and unbind sets those fields back to null. The constructor must run on the inflated
 * layout before the fragment touches its views. unbind may run only once per binding.
 */
package com.jd.mooqi.home.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;

public class HomeAttendanceFragment_ViewBinding implements Unbinder {
  private HomeAttendanceFragment target;

  public HomeAttendanceFragment_ViewBinding(HomeAttendanceFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing under source. The AsType variants also cast to
    // the given class, and the quoted text names the field in that error.
    target.mAttendanceContainer = Utils.findRequiredView(source, R.id.attendance_container, "field 'mAttendanceContainer'");
    target.mAttendanceHeader = Utils.findRequiredViewAsType(source, R.id.attendance_header, "field 'mAttendanceHeader'", CustomToolbar.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mTvCountTotal = Utils.findRequiredViewAsType(source, R.id.tv_count_total, "field 'mTvCountTotal'", TextView.class);
    target.mTvCountReal = Utils.findRequiredViewAsType(source, R.id.tv_count_real, "field 'mTvCountReal'", TextView.class);
    target.mTvCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'mTvCurrentDay'", TextView.class);
    target.mAttendanceMark = Utils.findRequiredView(source, R.id.attendance_mark, "field 'mAttendanceMark'");
    target.mAttendanceHeaderTip = Utils.findRequiredViewAsType(source, R.id.tv_attendance_tip, "field 'mAttendanceHeaderTip'", TextView.class);
    target.mTvCountRealTip = Utils.findRequiredViewAsType(source, R.id.tv_count_real_tip, "field 'mTvCountRealTip'", TextView.class);
    target.mTvCountTotalTip = Utils.findRequiredViewAsType(source, R.id.tv_count_total_tip, "field 'mTvCountTotalTip'", TextView.class);
    target.mTvCountRealExt = Utils.findRequiredViewAsType(source, R.id.tv_count_real_ext, "field 'mTvCountRealExt'", TextView.class);
    target.mTvCountTotalExt = Utils.findRequiredViewAsType(source, R.id.tv_count_total_ext, "field 'mTvCountTotalExt'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind finds it null and throws instead of
    // running twice.
    HomeAttendanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old views.
    target.mAttendanceContainer = null;
    target.mAttendanceHeader = null;
    target.mTvMonth = null;
    target.mCalendarView = null;
    target.mTvCountTotal = null;
    target.mTvCountReal = null;
    target.mTvCurrentDay = null;
    target.mAttendanceMark = null;
    target.mAttendanceHeaderTip = null;
    target.mTvCountRealTip = null;
    target.mTvCountTotalTip = null;
    target.mTvCountRealExt = null;
    target.mTvCountTotalExt = null;
  }
}
