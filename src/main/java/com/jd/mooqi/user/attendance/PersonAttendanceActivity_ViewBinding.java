/*
 * Binds a PersonAttendanceActivity's tab layout and attendance container from the root view, after
 * the base binding has run. On unbind it clears both fields and then calls the base unbind.
 */
package com.jd.mooqi.user.attendance;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class PersonAttendanceActivity_ViewBinding extends BaseAttendanceActivity_ViewBinding {
  private PersonAttendanceActivity activity;

  public PersonAttendanceActivity_ViewBinding(PersonAttendanceActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tb_layout, "field 'mTabLayout'", TabLayout.class);
    activity.mAttendanceContainer = Utils.findRequiredView(source, R.id.attendance_container, "field 'mAttendanceContainer'");
  }

  @Override
  public void unbind() {
    PersonAttendanceActivity activity = this.activity;
    // Unbind nulls the stored activity, so calling it a second time throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTabLayout = null;
    activity.mAttendanceContainer = null;

    super.unbind();
  }
}
