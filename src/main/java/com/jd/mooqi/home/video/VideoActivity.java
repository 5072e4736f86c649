/*
 * Lists one club's videos in a two-column grid, taking the club id from the club_id intent extra.
 * Tapping a video either plays its stored URL at once or, for dynamic videos, asks the presenter
 * for a play URL and shows loading until showPlayUrl arrives. The presenter reports back through
 * the VideoView callbacks, and the group callbacks are left empty.
 */
package com.jd.mooqi.home.video;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.home.video.group.GroupModel;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.List;

public class VideoActivity extends BaseActivity implements VideoView {

    @BindView(R.id.video_rv)
    RecyclerView mVideoRv;

    private VideoAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mVideoRv.setLayoutManager(new GridLayoutManager(this, 2));
        mVideoRv.setNestedScrollingEnabled(false);
        adapter = new VideoAdapter(this);
        mVideoRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<VideoModel>() {
            @Override
            public void onItemClick(View view, VideoModel videoModel, int position) {
                // A dynamic video is resolved through the presenter by its dynamicVideoId. Any
                // other video passes its own playUrl and whether it is live.
                if (videoModel.isDynamicVideo()) {
                    ((VideoPresenter) presenter).fetchPlayUrl(videoModel.dynamicVideoId, videoModel.videoName);
                    showLoading();
                } else {
                    App.startVideoPlayer(VideoActivity.this, videoModel.playUrl, videoModel.videoName, videoModel.isLive());
                }
            }
        });
        // If the extra is missing, null is passed to the presenter as the club id.
        String clubId = getIntent().getStringExtra("club_id");
        ((VideoPresenter) presenter).loadVideoList(clubId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    protected VideoPresenter newPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    public void showVideoList(List<VideoModel> list) {
        adapter.setData(list);
    }

    @Override
    public void showPlayUrl(String url, String videoName) {
        // Ends the loading state started on the tap before playing. A fetched URL is always
        // started as not live.
        hideLoading();
        App.startVideoPlayer(this, url, videoName, false);
    }

    @Override
    public void showVideosError(String error) {
        showToast(error);
    }

    /**
     * This screen lists one club's videos and loads no groups.
     */
    @Override
    public void showGroupTabs(List<GroupModel> groups) {
    }

    /**
     * Group errors are ignored for the same reason group tabs are.
     */
    @Override
    public void showGroupsError(String error) {
    }


    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
