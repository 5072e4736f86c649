/*
 * Shows a club's videos in a two-column grid grouped under headers that pin while scrolling.
 * initView wires the adapter, the grid and the pin styling, then asks the presenter for the groups
 * of the intent's club id. The presenter answers through showGroups, which sorts the groups,
 * flattens them into header and video rows and gives them to the adapter. Dynamic videos need a
 * presenter round trip for a play URL, which ends in playVideo; others open the player at once.
 */
package com.jd.mooqi.home.video;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.widget.PinnedSection.PinnedSectionRecyclerView;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupVideoActivity extends BaseActivity implements GroupVideoView{
    @BindView(R.id.psr_video_view)
    PinnedSectionRecyclerView mPsrVideoView;

    private GroupVideoAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return createGroupVideoPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapter = new GroupVideoAdapter(null);
        adapter.setOnSubItemClickListener(new GroupVideoAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(VideoModel video) {
                // Dynamic videos play from a URL fetched by dynamicVideoId instead of playUrl; the
                // loading shown here is hidden by playVideo or by the presenter's failure path.
                if (video.isDynamicVideo()) {
                    ((GroupVideoPresenter) presenter).loadPlayUrl(video.dynamicVideoId, video.videoName);
                    showLoading();
                } else {
                    App.startVideoPlayer(GroupVideoActivity.this, video.playUrl, video.videoName, video.isLive());
                }
            }
        });

        // 布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Headers span both columns and videos one each, so every group starts on a new
                // row: a header at 0 with videos at 1 and 2 fills rows 0 and 1.
                return (adapter != null && adapter.getItemViewType(position) == PinnedItem.SECTION) ? 2 : 1;
            }
        });
        mPsrVideoView.setLayoutManager(gridLayoutManager);

        mPsrVideoView.setNestedScrollingEnabled(false);
        mPsrVideoView.setPinnedSectionCall(new PinnedSectionRecyclerView.PinnedSectionCall() {
            @Override
            public void onSectionPinned(RecyclerView.ViewHolder holder) {
                // Headers and videos share VideoViewHolder, so this only skips null or other
                // holder types.
                if (holder == null || !(holder instanceof GroupVideoAdapter.VideoViewHolder)) {
                    return;
                }

                GroupVideoAdapter.VideoViewHolder sectionHolder = (GroupVideoAdapter.VideoViewHolder) holder;
                sectionHolder.name.setTextColor(Color.WHITE);
                sectionHolder.name.setBackgroundColor(0xFFE33D3C);
            }
        });
        mPsrVideoView.setAdapter(adapter);

        String clubId = getIntent().getStringExtra("club_id");
        ((GroupVideoPresenter)presenter).loadVideoGroups(clubId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_group;
    }

    protected GroupVideoPresenter createGroupVideoPresenter() {
        return new GroupVideoPresenter(this);
    }

    private List<VideoModel> buildVideoItems(List<GroupVideoModel> groups) {
        List<VideoModel> videos = new ArrayList<>();
        if (groups != null) {
            if (groups.size() <= 0) {
                return videos;
            }
            // listPosition is the index the next row gets in videos, and sectionPosition is the
            // index of the current header. Groups A with two videos and B with one give A at 0,
            // its videos at 1 and 2 with section 0, and B at 3 with its video at 4 and section 3.
            // A's nextSectionPosition is set to 3, and B, the last header, is not assigned one.
            int sectionPosition = 0, listPosition = 0;
            int prevSectionPosition = -1;
            for (int i = 0; i < groups.size(); i++) {
                VideoModel groupItem = new VideoModel();
                groupItem.videoName = groups.get(i).groupName;
                groupItem.typePinned = PinnedItem.SECTION;
                groupItem.sectionPosition = sectionPosition;
                groupItem.listPosition = listPosition++;
                // Because header positions equal their indexes, the previous header is fetched
                // directly to record where this section starts.
                if (prevSectionPosition > -1) {
                    videos.get(prevSectionPosition).nextSectionPosition = sectionPosition;
                }
                videos.add(groupItem);
                List<VideoModel> videoList = groups.get(i).videoList;
                if (videoList != null) {
                    // Sorts the model's own list in place by VideoModel's ordering.
                    Collections.sort(videoList);
                    for (int j=0; j<videoList.size(); j++) {
                        VideoModel video = videoList.get(j);
                        video.sectionPosition = sectionPosition;
                        video.listPosition = listPosition++;
                        video.typePinned = PinnedItem.ITEM;
                        videos.add(video);
                    }
                }
                prevSectionPosition = sectionPosition;
                sectionPosition = listPosition;
            }
        }

        return videos;
    }

    @Override
    public void showGroups(List<GroupVideoModel> groups) {
        Collections.sort(groups);
        List<VideoModel> videos = buildVideoItems(groups);
        if (adapter != null) {
            adapter.setItems(videos);
        }
    }

    @Override
    public void playVideo(String playUrl, String videoName) {
        hideLoading();
        App.startVideoPlayer(GroupVideoActivity.this, playUrl, videoName, false);
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
