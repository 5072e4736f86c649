/*
 * Callbacks that HomeAttendancePresenter uses to deliver personal and class attendance, each with
 * its own error method, on top of BaseView's shared ones.
 */
package com.jd.mooqi.home.fragment;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.user.attendance.ClassAttendanceModel;
import com.jd.mooqi.user.attendance.PersonAttendanceModel;

interface HomeAttendanceView extends BaseView {
	void showPersonAttendance(PersonAttendanceModel data);
	void showPersonError(String error);
	void showClassAttendance(ClassAttendanceModel data);
	void showClassError(String error);

}
