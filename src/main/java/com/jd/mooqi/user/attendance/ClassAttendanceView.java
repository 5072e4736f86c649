/*
 * Callbacks delivering a class-attendance answer or an error message.
 */
package com.jd.mooqi.user.attendance;

import com.jd.mooqi.base.BaseView;

public interface ClassAttendanceView extends BaseView {

    void showAttendance(ClassAttendanceModel attendance);

    void showError(String message);
}
