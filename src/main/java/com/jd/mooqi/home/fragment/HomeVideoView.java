package com.jd.mooqi.home.fragment;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.home.video.VideoModel;

import java.util.List;

interface HomeVideoView extends BaseView {
	void showVideos(List<VideoModel> videos);
	void showError(String error);
	/**
	 * playVideo receives a resolved URL and must end the loading state the tap started.
	 */
	void playVideo(String url, String name);

}
