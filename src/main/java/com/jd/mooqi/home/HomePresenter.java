/*
 * Loads the home screen's data over RestClient and pushes results into HomeView. Each request runs
 * on the io scheduler and delivers to the Android main thread, and its subscription goes into the
 * shared subscriptions from BasePresenter. loadClub must come first: it finds the selected club
 * and starts the detail, coach and video requests for it, with no order among the three. The
 * loading indicator is hidden only by the club list's failure or empty result, the detail
 * request's end, or a video URL failure.
 */
package com.jd.mooqi.home;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.club.ClubModel;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter {
    /**
     * The screen that receives results. The presenter does not check whether it is still alive
     * before calling it.
     */
    private HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;

    }

    public void loadClub() {
        // observeOn(mainThread) means every callback below may touch views directly.
        subscriptions.add(RestClient.getPlainApiService().getClubList(UserSession.getToken(), "10001").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<ClubModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        view.hideLoading();
                        // Code 101 goes to showError. Any other failure shows the server's message
                        // as a toast; only this request toasts other codes.
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<ClubModel>> data) {
                        // The first club with isSelected() wins. The loop returns at once, so
                        // later selected clubs are ignored.
                        if (data.data.size() > 0) {
                            for (ClubModel club : data.data) {
                                if (club.isSelected()) {//选中的俱乐部
                                    loadClubDetail(club.id);
                                    loadCoaches(club.id);
                                    loadVideos(club.id);
                                    return;
                                }
                            }
                            // A non-empty list with no selected club gets the same toast as an
                            // empty one; no detail request is made, so loading ends here.
                            view.showToast("获取数据异常");
                        } else {
                            view.showToast("获取数据异常");
                        }
                        // Reached only when no detail request was started. Otherwise
                        // loadClubDetail's callbacks end the loading.
                        view.hideLoading();
                    }
                }));
    }

    private void loadClubDetail(String clubId) {
        subscriptions.add(RestClient.getPlainApiService().getClubDetail(UserSession.getToken(), clubId, "10001").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<ClubModel>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // Loading ends on every failure, but only code 101 shows anything; other
                        // detail failures leave the header empty.
                        view.hideLoading();
                        if (e.code == 101) {
                            view.showError(e);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<ClubModel> data) {
                        // Loading is hidden before the header is filled, and the detail's end also
                        // ends the home screen's loading.
                        view.hideLoading();
                        view.showClub(data.data);
                    }
                }));
    }

    public void loadCoaches(String clubId) {
        subscriptions.add(RestClient.getPlainApiService().getCoachList(UserSession.getToken(), clubId, "10001").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<CoachModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // Coach and video requests leave the loading indicator alone because it is
                        // tied to the detail request. Failures other than 101 are silently
                        // dropped.
                        if (e.code == 101) {
                            view.showError(e);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<CoachModel>> data) {
                        view.showCoaches(data.data);
                    }
                }));
    }

    public void loadVideos(String clubId) {
        subscriptions.add(RestClient.getPlainApiService().getVideoList(UserSession.getToken(), clubId, "10001").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<VideoModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            view.showError(e);
                        }

                    }

                    @Override
                    protected void onSuccess(BaseData<List<VideoModel>> data) {
                        // The list goes to the view unchanged; HomeFragment sorts it and keeps at
                        // most four.
                        view.showVideos(data.data);
                    }
                }));
    }

    public void loadVideoUrl(String dynamicVideoId, final String videoName) {
        subscriptions.add(RestClient.getPlainApiService().getDynamicVideoUrl(UserSession.getToken(), dynamicVideoId, "10001").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<String>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // Ends the loading shown when the dynamic video was tapped. On success,
                        // playVideo hides it instead.
                        view.hideLoading();
                        if (e.code == 101) {
                            view.showError(e);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<String> data) {
                        // videoName is captured from the call because the response carries only
                        // the URL string.
                        view.playVideo(data.data, videoName);
                    }
                }));
    }
}
