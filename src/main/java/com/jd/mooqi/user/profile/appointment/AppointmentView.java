/*
 * Callbacks AppointmentPresenter uses to hand back a loaded page of courses or a course whose
 * cancel request succeeded.
 */
package com.jd.mooqi.user.profile.appointment;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.lesson.CourseModel;

import java.util.List;

public interface AppointmentView extends BaseView {
    void showCourses(List<CourseModel> courses);
    void markCourseCancelled(CourseModel course);
}
