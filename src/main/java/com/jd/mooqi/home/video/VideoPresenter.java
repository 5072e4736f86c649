/*
 * Requests video lists, video groups and play URLs from the REST API and reports the results to a
 * VideoView. Each request sends the session token and is added to the inherited subscriptions
 * collection. Failures are routed by code: 101 goes to showError; a network error goes to
 * showNoNetwork in the two list loads; anything else goes to a call-specific error method or a
 * toast.
 */
package com.jd.mooqi.home.video;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.video.group.GroupModel;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPresenter extends BasePresenter {
    private VideoView view;

    public VideoPresenter(VideoView view) {
        this.view = view;
    }

    public void loadVideoList(String categoryId) {
        // subscribeOn puts the request on an IO thread, while observeOn delivers both callbacks on
        // the main thread, so the view methods can update widgets directly.
        subscriptions.add(RestClient.getPlainApiService().queryVideoList(UserSession.getToken(), categoryId, "10001")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<VideoModel>>>() {
                    @Override
                    protected void onFailure(JDException jdException) {
                        // 101: session is no longer logged in
                        if (jdException.code == 101) {
                            view.showError(jdException);
                        } else if (jdException.code == ResultCallback.NETWORK_ERROR) {
                            view.showNoNetwork();
                        } else {
                            view.showVideosError(jdException.message);
                        }
                    }
                    @Override
                    protected void onSuccess(BaseData<List<VideoModel>> data) {
                        // Passes data.data through as is, including null or an empty list.
                        view.showVideoList(data.data);
                    }
                }));


    }

    /**
     * The video groups the user can watch, each with its sub-groups.
     */
    public void loadGroups(String userId) {
        subscriptions.add(RestClient.getPlainApiService().getVideoGroupList(UserSession.getToken(), userId, "10001")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<GroupModel>>>() {
                    @Override
                    protected void onFailure(JDException jdException) {
                        // Uses the same error routing as loadVideoList; only the fallback method
                        // differs.
                        if (jdException.code == 101) {
                            view.showError(jdException);
                        } else if (jdException.code == ResultCallback.NETWORK_ERROR) {
                            view.showNoNetwork();
                        } else {
                            view.showGroupsError(jdException.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<GroupModel>> data) {
                        view.showGroupTabs(data.data);
                    }
                }));
    }

    public void fetchPlayUrl(String dynamicVideoId, String title) {
        subscriptions.add(RestClient.getPlainApiService().getVideoUrl(UserSession.getToken(), dynamicVideoId, "10001")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<String>>() {
                    @Override
                    protected void onFailure(JDException jdException) {
                        // Loading is hidden before the error code is checked. This call has no
                        // network-error branch, so a network failure ends in a toast with the
                        // exception message.
                        view.hideLoading();
                        if (jdException.code == 101) {
                            view.showError(jdException);
                        } else {
                            view.showToast(jdException.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<String> data) {
                        // The title is taken from the method argument and handed back unchanged
                        // with the returned URL.
                        view.showPlayUrl(data.data,title);
                    }
                }));
    }
}
