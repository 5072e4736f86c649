/*
 * Home-screen section showing the club's videos in a two-column grid. The list is requested from
 * HomeVideoPresenter, which answers with showVideos or showError, and either outcome is forwarded
 * to the optional OnHomeLoadListener. Tapping a video either plays it directly or first asks the
 * presenter for a playable URL, which comes back through playVideo. Tapping the header posts a
 * tab-switch event rather than opening a screen.
 */
package com.jd.mooqi.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.MainTabEvent;
import com.jd.mooqi.home.OnHomeLoadListener;
import com.jd.mooqi.home.video.VideoAdapter;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.user.UserSession;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.List;

public class HomeVideoFragment extends BaseFragment implements HomeVideoView {
	@BindView(R.id.video_container)
	View mVideoContainer;
	@BindView(R.id.video_header)
	CustomToolbar mVideoHeader;
	@BindView(R.id.video_rv)
	RecyclerView mVideoRv;

	@Override protected BasePresenter createPresenter() {
		return newPresenter();
	}

	VideoAdapter adapter;
	/**
	 * Optional; checked for null before each report.
	 */
	OnHomeLoadListener loadListener;

	public static HomeVideoFragment newInstance() {
		Bundle bundle = new Bundle();
		HomeVideoFragment fragment = new HomeVideoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * initView does not load videos. They load only when onViewReady() is called, and the section
	 * stays hidden until then.
	 */
	@Override public void onViewReady() {
		((HomeVideoPresenter) presenter).loadVideos(UserSession.getClubId());
	}

	@Override protected int getLayoutId() {
		return R.layout.layout_home_video;
	}

	@Override protected void initView() {
		mVideoContainer.setVisibility(View.GONE);

		mVideoHeader.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		mVideoRv.setFocusable(false);
		mVideoRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		// Nested scrolling is off for this grid, unlike the coach row, which enables it.
		mVideoRv.setNestedScrollingEnabled(false);
		adapter = new VideoAdapter(getActivity());
		mVideoRv.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<VideoModel>() {
			@Override public void onItemClick(View view, VideoModel video, int position) {
				// Dynamic videos are not played from playUrl: the presenter fetches a URL by
				// dynamicVideoId, and a loading indicator shows until playVideo. All other videos
				// start straight from playUrl, with isLive passed through.
				if (video.isDynamicVideo()) {
					((HomeVideoPresenter) presenter).loadVideoUrl(video.dynamicVideoId, video.videoName);
					// Runs after the request starts. The result is delivered on the main thread
					// after this click handler returns, so showLoading still comes before the
					// hideLoading in playVideo.
					showLoading();
				} else {
					App.startVideoPlayer(getActivity(), video.playUrl, video.videoName, video.isLive());
				}
			}
		});
	}

	protected HomeVideoPresenter newPresenter() {
		return new HomeVideoPresenter(this);
	}

	/**
	 * Unlike the coach section, any list, including an empty one, reveals the container and goes
	 * to the adapter.
	 */
	@Override public void showVideos(List<VideoModel> videos) {
		mVideoContainer.setVisibility(View.VISIBLE);
		adapter.setData(videos);

		if (loadListener != null) {
			loadListener.onLoadSuccess();
		}
	}

	/**
	 * Hides the section when the list fails to load. URL-fetch failures go to
	 * showError(JDException) instead, so they never reach this method or hide the section.
	 */
	@Override public void showError(String error) {
		mVideoContainer.setVisibility(View.GONE);

		if (loadListener != null) {
			loadListener.onLoadError();
		}
	}

	/**
	 * A fetched URL is always played with the live flag set to false.
	 */
	@Override public void playVideo(String url, String name) {
		hideLoading();
		App.startVideoPlayer(getActivity(), url, name, false);
	}

	@OnClick({R.id.video_header}) public void more(View view) {
		switch (view.getId()) {
			case R.id.video_header:
				// Posts on the app-wide RxBus; whichever subscriber handles MainTabEvent decides
				// what the TAB_INDEX_VIDEO key does.
				RxBus.get().post(new MainTabEvent("TAB_INDEX_VIDEO"));
				break;
		}
	}

	public void setLoadListener(OnHomeLoadListener loadListener) {
		this.loadListener = loadListener;
	}
}
