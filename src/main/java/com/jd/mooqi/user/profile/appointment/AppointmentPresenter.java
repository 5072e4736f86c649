/*
 * Talks to the booked-course API for AppointmentView: loadCourses fetches one page of courses and
 * cancelCourse changes one course's status. Both requests run on the io scheduler, deliver on the
 * Android main thread and are kept in the presenter's subscriptions. On failure, code 101 goes to
 * showError and any other code shows a toast with the message.
 */
package com.jd.mooqi.user.profile.appointment;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.lesson.CourseModel;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointmentPresenter extends BasePresenter {

    private AppointmentView view;

    public AppointmentPresenter(AppointmentView view) {
        this.view = view;
    }

    /**
     * Does not show loading itself; the caller does, and on success showCourses is left to hide
     * it. The page size is fixed at 10, and bookStatus and "10001" are sent unchanged.
     */
    public void loadCourses(final int bookStatus, int pageIndex) {
        subscriptions.add(RestClient.getPlainApiService()
                .getBookedCourses(UserSession.getUserId(), bookStatus, pageIndex, 10, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<CourseModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // Only the failure path hides loading here.
                        view.hideLoading();
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<CourseModel>> info) {
                        view.showCourses(info.data);
                    }
                }));
    }

    /**
     * 取消预约某课程
     */
    public void cancelCourse(final CourseModel course) {
        // Sends status 0 for course.id. No loading state is shown for this request, so onFailure
        // has none to hide.
        subscriptions.add(RestClient.getPlainApiService().updateCourseStatus(UserSession.getUserId(), 0, course.id,
                "10001").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData nothing) {
                        // Passes back the same CourseModel instance the caller gave, so the view
                        // can update that row in place.
                        view.markCourseCancelled(course);
                    }
                }));
    }
}
