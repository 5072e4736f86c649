/*
 * Loads the video list for a club and, on demand, a playable URL for a single video, and reports
 * both to a HomeVideoView. Both requests carry the session token and device id, run on the io
 * scheduler and deliver on the Android main thread. Their subscriptions go into the inherited
 * subscriptions collection. The list comes from RestClient's main API, while URLs come from its
 * separate video API.
 */
package com.jd.mooqi.home.fragment;

import com.jd.common.util.DeviceInfoUtil;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class HomeVideoPresenter extends BasePresenter {
	public HomeVideoView view;

	public HomeVideoPresenter(HomeVideoView view) {
		this.view = view;
	}

	public void loadVideos(String clubId) {
		subscriptions.add(RestClient.getApi().getVideos(UserSession.getToken(), clubId, "10001", DeviceInfoUtil.getDeviceId(App.getInstance())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new ResultCallback<BaseData<List<VideoModel>>>() {
					@Override
					protected void onFailure(JDException e) {
						// Code 101 goes to showError(JDException). Other codes go to showError, which
						// hides the video section.
						if (e.code == 101) {
							view.showError(e);
						} else {
							view.showError(e.message);
						}
					}

					@Override
					protected void onSuccess(BaseData<List<VideoModel>> data) {
						// data.data is passed on as is, even when null; the fragment reveals the
						// section for whatever arrives.
						view.showVideos(data.data);
					}
				}));
	}

	/**
	 * videoName is not in the response, so it is captured here and paired with the returned URL
	 * string in playVideo.
	 */
	public void loadVideoUrl(String videoId, final String videoName) {
		subscriptions.add(RestClient.getVideoApi().getVideoUrl(UserSession.getToken(),videoId, "10001", DeviceInfoUtil.getDeviceId(App.getInstance())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new ResultCallback<BaseData<String>>() {
					@Override
					protected void onFailure(JDException e) {
						// Every failure ends the loading the tap started and says why; code 101
						// also sends the user back to login.
						view.showError(e);
					}

					@Override
					protected void onSuccess(BaseData<String> data) {
						view.playVideo(data.data, videoName);
					}
				}));
	}
}
