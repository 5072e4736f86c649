package com.jd.mooqi.lesson;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.user.profile.club.ClubModel;

import java.util.List;

/**
 * Callbacks from LessonPresenter, each receiving the data field of the response.
 */
public interface LessonView extends BaseView {

    void showAreas(List<AreaMode> areas);

    /**
     * Shows the message of a refused booking.
     */
    void showTip(String msg);

    void showClubs(List<ClubModel> clubs);

    void showClasses(List<ClassModel> classes);

    void showCourses(List<CourseModel> courses);

    void showDates(List<LessonDateModel> dates);

    void onBookSuccess();

    void onCancelSuccess();

    /**
     * Shows the message of a failed request (other than a lapsed login).
     */
    void showError(String msg);
}
