/*
 * Video page with a tab per top-level group, a sub-group list beneath it and the chosen
 * sub-group's videos. onViewReady asks the presenter for the groups, and showGroupTabs adds one
 * tab per group. TabLayout selects the first tab added, and its handler fills the sub-group list,
 * selects the first entry and loads that entry's videos into showVideoList. selectedGroup tracks
 * the sub-group whose videos are shown, and status-view refreshes reload it. BaseFragment's status
 * manager, reached through super, covers group loading, while this class's own manager wraps only
 * the video list.
 */
package com.jd.mooqi.home.video;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.common.util.StatusBarUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.home.video.group.GroupModel;
import com.jd.mooqi.home.video.group.SubGroupAdapter;
import com.jd.mooqi.user.UserSession;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class VideoFragment extends BaseFragment implements VideoView {
    @BindView(R.id.videos_container)
    View mVideoContainer;

    @BindView(R.id.rv_video_list)
    RecyclerView mVideoRv;

    @BindView(R.id.rv_video_sub_group)
    RecyclerView mVideoSubGroupRv;

    @BindView(R.id.tablayout_video_group)
    TabLayout mTopVideoGroup;

    /**
     * Wraps mVideoRv only and hides BaseFragment's field of the same name, which is reached
     * through super.
     */
    StatusLayoutManager statusLayoutManager;

    private List<GroupModel> groups;
    private VideoAdapter videoAdapter;
    private SubGroupAdapter subGroupAdapter;
    /**
     * Sub-group whose videos are shown; null until one is selected.
     */
    GroupModel selectedGroup;

    @Override
    protected BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    public static VideoFragment newInstance() {
        // No arguments are stored; the bundle is empty.
        Bundle args = new Bundle();

        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(getActivity());
        StatusBarUtil.setColor(getActivity(), getContext().getResources().getColor(R.color.md_white_1000), 0);
        // Tabs get their listener here, before any are added, so the automatic selection of the
        // first added tab reaches onTabSelected.
        setupTabs();
        setupStatusLayout();
        setupVideoList();
    }

    @Override
    public void onViewReady() {
        ((VideoPresenter) presenter).loadGroups(UserSession.getUserId());
    }

    private void setupVideoList() {
        mVideoRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mVideoRv.setNestedScrollingEnabled(false);
        videoAdapter = new VideoAdapter(getActivity());
        mVideoRv.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<VideoModel>() {
            @Override
            public void onItemClick(View itemView, VideoModel item, int position) {
                // Dynamic videos need a fetched URL, delivered later to showPlayUrl, which hides
                // the loading shown here.
                if (item.isDynamicVideo()) {
                    ((VideoPresenter) presenter).fetchPlayUrl(item.dynamicVideoId, item.videoName);
                    showLoading();
                } else {
                    App.startVideoPlayer(getActivity(), item.playUrl, item.videoName, item.isLive());
                }
            }
        });

    mVideoSubGroupRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    mVideoSubGroupRv.setNestedScrollingEnabled(false);
    subGroupAdapter = new SubGroupAdapter(getActivity());
    mVideoSubGroupRv.setAdapter(subGroupAdapter);
    subGroupAdapter.setOnSubItemClickListener(new SubGroupAdapter.OnSubItemClickListener() {
                @Override
                public void onSubItemClick(GroupModel item) {
                    // Recorded before loading so a refresh from the list's status view reloads
                    // this sub-group.
                    selectedGroup = item;
                    ((VideoPresenter) presenter).loadVideoList(String.valueOf(item.groupId));
                }
            });
    }


    private void setupStatusLayout() {
        statusLayoutManager = new StatusLayoutManager.Builder(mVideoRv).setEmptyLayout(R.layout.layout_status_empty).setEmptyClickViewID(R.id.tv_refresh_view)
                .setErrorLayout(R.layout.layout_status_error).setErrorClickViewID(R.id.tv_refresh_view)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // The empty, error and no-network views all retry the current sub-group.
                        reloadVideos();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        reloadVideos();
                    }

                    @Override
                    public void onCustomerChildClick(View view) {
                        reloadVideos();
                    }
                }).build();
    }

    /**
     * Relies on selectedGroup having been set by a tab or sub-group selection; before that the
     * video list shows no status view whose refresh could call this.
     */
    private void reloadVideos() {
        ((VideoPresenter) presenter).loadVideoList(String.valueOf(selectedGroup.groupId));
    }

    private void setupTabs() {
        mTopVideoGroup.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Runs for the first tab when it is added, as well as on user taps.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                // Each tab's tag is the GroupModel set in addGroupTabs.
                GroupModel selected = (GroupModel) tab.getTag();
                subGroupAdapter.setData(selected.subGroup);
                List<GroupModel> subs = selected.subGroup;
                // A group without sub-groups leaves selectedGroup and the video list unchanged.
                if (subs != null && subs.size() > 0) {
                    subGroupAdapter.setSelectedPosition(0);
                    selectedGroup = subs.get(0);
                    if (presenter != null) {
                        ((VideoPresenter) presenter).loadVideoList(String.valueOf(selectedGroup.groupId));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void updateTabViews() {
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                // Tabs were added one per group in the same order, so index i is group i's tab.
                // Only the first is styled as selected, matching TabLayout's selection of the
                // first added tab, and each custom view gets the tab's text.
                TabLayout.Tab tab = mTopVideoGroup.getTabAt(i);
                updateTabStyle(tab, i == 0);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(tab.getText());
            }
        }
    }

    private void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
        if (isSelected) {
            tabText.setSelected(true);
            // Sizes are pixel dimensions, so COMPLEX_UNIT_PX applies them without rescaling.
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_large));
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabText.setTextColor(getResources().getColor(R.color.md_black_1000));
        } else {
            tabText.setSelected(false);
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_middle));
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabText.setTextColor(getResources().getColor(R.color.gray_666));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    protected VideoPresenter createVideoPresenter() {
        return new VideoPresenter(this);
    }


    @Override
    public void showVideoList(List<VideoModel> videos) {
        // A null list changes nothing; an empty one shows the empty view but leaves the old rows
        // in the adapter.
        if (videos != null) {
            if(videos.size() == 0) {
                statusLayoutManager.showEmptyLayout();
            } else {
                statusLayoutManager.showSuccessLayout();
                videoAdapter.setData(videos);
            }
        }
    }

    @Override
    public void showVideosError(String error) {
        // Only the video list area shows the error; the tabs and sub-groups stay in place.
        statusLayoutManager.showErrorLayout();
    }

    @Override
    public void showPlayUrl(String playUrl, String videoName) {
        // Ends the loading shown when the dynamic video was tapped; live is passed as false for
        // fetched URLs.
        hideLoading();
        App.startVideoPlayer(getActivity(), playUrl, videoName, false);
    }

    @Override
    public void showGroupTabs(List<GroupModel> groups) {
        // Kept so that updateTabViews, addGroupTabs, onHiddenChanged and showNoNetwork can check
        // it.
        this.groups = groups;

        if (groups != null && groups.size() > 0) {
            super.statusLayoutManager.showSuccessLayout();
            // Tabs go in before updateTabViews, which reads them back by index.
            addGroupTabs();
            updateTabViews();
        } else {
            super.statusLayoutManager.showEmptyLayout();
        }
    }

    @Override
    public void showGroupsError(String error) {
        // Group failures use BaseFragment's status manager rather than the video list's.
        super.statusLayoutManager.showErrorLayout();
    }

    private void addGroupTabs() {
        // Made visible here, on a non-empty group result.
        mTopVideoGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < groups.size(); i++) {
            // The custom view is set before addTab so updateTabStyle can find tv_tab when the
            // first tab is selected during the add.
            mTopVideoGroup.addTab(mTopVideoGroup.newTab().setTag(groups.get(i)).
                    setText(groups.get(i).groupName).setCustomView(R.layout.layout_video_top_tab));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Re-applies the status bar styling from initView each time the page is shown again.
            StatusBarUtil.setTransparent(getActivity());
            StatusBarUtil.setColor(getActivity(), getContext().getResources().getColor(R.color.md_white_1000), 0);
            // Reloads only when no groups have been shown, for example after an earlier failure or
            // an empty result.
            if(groups == null || groups.size() == 0) {
                onViewReady();
            }
        }
    }

    @Override
    protected View getTargetView() {
        return mVideoContainer;
    }

    @Override
    public void showNoNetwork() {
        // Until a sub-group is selected (groups not loaded, none, or a first tab without
        // sub-groups), the whole page shows the offline view, whose refresh loads the groups;
        // after that, only the video list does, and its refresh reloads that sub-group.
        if(groups == null || selectedGroup == null) {
            super.statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
        } else {
            statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
        }
    }

    @Override
    protected void onRetry() {
        // Retrying always restarts from the group request.
        onViewReady();
    }
}
