/*
 * Requests a club's video groups and a dynamic video's play URL over REST. The calls run on the io
 * scheduler, and results are delivered on the main thread to the GroupVideoView the presenter was
 * built with. Failures with code 101 go to showError; others become a toast of the exception
 * message.
 */
package com.jd.mooqi.home.video;

import com.jd.common.util.DeviceInfoUtil;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupVideoPresenter extends BasePresenter {
    private GroupVideoView view;

    public GroupVideoPresenter(GroupVideoView view) {
        this.view = view;
    }

    public void loadVideoGroups(String clubId) {
        // showGroups runs before hideLoading, so the list is filled while the indicator is still
        // up.
        view.showLoading();
        subscriptions.add(RestClient.getService().getVideoGroups(UserSession.getToken(), clubId, "10001", DeviceInfoUtil.getDeviceId(App.getInstance()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<GroupVideoModel>>>() {
                    @Override
                    protected void onFailure(JDException exception) {
                        // Code 101 goes to showError without hiding the loading indicator here.
                        if (exception.code == 101) {
                            view.showError(exception);
                        } else {
                            view.hideLoading();
                            view.showToast(exception.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<GroupVideoModel>> data) {
                        view.showGroups(data.data);
                        view.hideLoading();
                    }
                }));
    }

    public void loadPlayUrl(String dynamicVideoId, final String videoName) {
        // No loading is shown here: the caller shows it after calling, and playVideo or the
        // failure branch below hides it.
        subscriptions.add(RestClient.getService().getPlayUrl(UserSession.getToken(), dynamicVideoId, "10001", DeviceInfoUtil.getDeviceId(App.getInstance()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<String>>() {
                    @Override
                    protected void onFailure(JDException exception) {
                        // Loading is hidden on every failure here, unlike loadVideoGroups, which
                        // does not hide it for code 101.
                        view.hideLoading();
                        if (exception.code == 101) {
                            view.showError(exception);
                        } else {
                            view.showToast(exception.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<String> data) {
                        // The fetched URL is paired with the name captured from the request.
                        view.playVideo(data.data, videoName);
                    }
                }));
    }
}
