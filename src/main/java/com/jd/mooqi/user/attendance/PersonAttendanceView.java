/*
 * Callbacks through which a view receives a list of babies, one attendance model, or an error
 * message.
 */
package com.jd.mooqi.user.attendance;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.user.profile.baby.MyBabyModel;

import java.util.List;

public interface PersonAttendanceView extends BaseView {
    void showBabies(List<MyBabyModel> babies);
    void showAttendance(PersonAttendanceModel attendanceModel);

    void showError(String message);
}
