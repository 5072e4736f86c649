/*
 * Loads the lesson screen's areas, clubs, classes and courses, books or cancels courses, and
 * passes each result to a LessonView. Each request is built from RestClient's plain API service
 * with the session token or user id. It runs on the io scheduler and delivers its callback on the
 * Android main thread, and its subscription goes into the inherited subscriptions collection. All
 * failures follow one rule: code 101 passes the whole exception to showError, and any other code
 * passes only its message. generateDates builds the date strip locally, without a request.
 */
package com.jd.mooqi.lesson;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.club.ClubModel;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonPresenter extends BasePresenter {
    /**
     * Receives every result and error; it is set once in the constructor.
     */
    private LessonView view;

    public LessonPresenter(LessonView view) {
        this.view = view;
    }

    public void loadAreas(String cityId) {
        // The subscription is stored in the inherited subscriptions collection, as is each request
        // started here.
        subscriptions.add(RestClient.getPlainApiService()
                .getAreas(UserSession.getToken(), cityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<AreaMode>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // Code 101 goes to the exception overload of showError, which LessonView
                        // inherits from BaseView. Every other code shows just the message text
                        // through showError(String).
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showError(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<AreaMode>> data) {
                        // data.data is passed as it is, so a null list in the reply reaches
                        // showAreas unchanged.
                        view.showAreas(data.data);
                    }
                }));
    }


    /**
     * Same request flow as loadAreas, keyed by area id; the fixed "10001" argument is passed to
     * getClubs unchanged.
     */
    public void loadClubs(String areaId) {
        subscriptions.add(RestClient.getPlainApiService()
                .getClubs(UserSession.getToken(), areaId, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<ClubModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showError(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<ClubModel>> listBaseData) {
                        view.showClubs(listBaseData.data);
                    }
                }));
    }

    public void loadClasses(String clubId) {
        subscriptions.add(RestClient.getPlainApiService()
                .getClasses(UserSession.getToken(), clubId, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<ClassModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showError(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<ClassModel>> listBaseData) {
                        view.showClasses(listBaseData.data);
                    }
                }));
    }

    /**
     * Unlike the other loads, courses are requested with the user id rather than the token,
     * together with club, class and date.
     */
    public void loadCourses(String clubId, String classId, String date) {
        subscriptions.add(RestClient.getPlainApiService()
                .getCourses(UserSession.getUserId(), clubId, classId, date, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<CourseModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showError(e.message);
                        }

                    }

                    @Override
                    protected void onSuccess(BaseData<List<CourseModel>> listBaseData) {
                        view.showCourses(listBaseData.data);
                    }
                }));
    }

    /**
     * Builds countOfDays consecutive day entries starting from now. For example, a count of 3
     * yields today, tomorrow and the day after, each at the current time of day. A count of zero
     * or less yields an empty list.
     */
    public void generateDates(int countOfDays) {
        List<LessonDateModel> lessonDates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < countOfDays; i++) {
            lessonDates.add(new LessonDateModel(calendar.getTimeInMillis()));
            // Calendar.add on DAY_OF_YEAR rolls the month and year forward too, so the strip
            // continues across those boundaries.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        view.showDates(lessonDates);
    }

    /**
     * On success, changes the given CourseModel in place, giving it one fewer remaining place and
     * an on-schedule status. A failed call leaves the course untouched.
     */
    public void bookCourse(final CourseModel course) {
        // 1 = book the course
        subscriptions.add(RestClient.getPlainApiService()
                .updateCourseBooking(UserSession.getUserId(), 1, course.id, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<LessonModel>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showError(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<LessonModel> data) {
                        // A reply can succeed yet carry tip type 1. In that case only the tip
                        // message is shown and the course is left unchanged. A null payload counts
                        // as a normal booking.
                        if (data.data != null && data.data.tipType == LessonModel.TIP_TYPE_UNAVAILABLE) {
                            view.showTip(data.data.msg);
                            return;
                        }
                        course.restNumber--;
                        course.status = CourseModel.COURSE_STATUS_ON_SCHEDULE;
                        view.onBookSuccess();
                    }
                }));
    }

    /**
     * Mirrors bookCourse with action 0. Here the reply payload is never inspected, so any
     * successful reply marks the course available again and gives back one place.
     */
    public void cancelCourse(final CourseModel course) {
        // 0 = cancel the booking
        subscriptions.add(RestClient.getPlainApiService()
                .updateCourseBooking(UserSession.getUserId(), 0, course.id, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<LessonModel>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showError(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<LessonModel> data) {
                        course.status = CourseModel.COURSE_STATUS_AVAILABLE;
                        course.restNumber++;
                        view.onCancelSuccess();
                    }
                }));
    }
}
