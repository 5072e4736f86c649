/*
 * Fragment for the home screen of the user's selected club. initView builds a horizontal coach
 * list and a two-column video grid, then onViewReady asks HomePresenter to load the club. The
 * presenter answers through showClub, showCoaches and showVideos. A tap on a dynamic video goes
 * through the presenter's loadVideoUrl and comes back to playVideo, while other videos open the
 * player straight away. The presenter is cast to HomePresenter in several places, so newPresenter
 * must return one.
 */
package com.jd.mooqi.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jd.common.widget.BottomSheetLayout;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.mooqi.home.coach.HomeCoachAdapter;
import com.jd.mooqi.home.video.VideoAdapter;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.club.ClubModel;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Home screen for the selected club: header, coaches row, up to four videos. Loading is shown from
 * initView until the club detail request ends (or the club list fails or has no selected club), or
 * while a dynamic video URL is being fetched.
 */
public class HomeFragment extends BaseFragment implements HomeView{

    /**
     * The view fields are set by HomeFragment_ViewBinding's constructor and set to null again by
     * its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.coach_rv)
    RecyclerView mCoachRv;
    @BindView(R.id.video_rv)
    RecyclerView mVideoRv;
    @BindView(R.id.club_phone_iv)
    ImageView mClubPhoneIv;
    @BindView(R.id.club_name_tv)
    TextView mClubNameTv;
    @BindView(R.id.club_address_tv)
    TextView mClubAddressTv;
    @BindView(R.id.club_info_tv)
    TextView mClubInfoTv;
    @BindView(R.id.header_image_iv)
    ImageView mHeaderImageIv;
    @BindView(R.id.more_club_info_btn)
    ImageView mMoreClubInfoIcon;

    /**
     * Both adapters are created in initView. showCoaches and showVideos call them without a null
     * check, so presenter results must not arrive before initView has run.
     */
    private HomeCoachAdapter coachAdapter;
    private VideoAdapter videoAdapter;
    /**
     * Starts false to match the collapsed club intro. Only more() flips it, together with the line
     * limit and the icon rotation.
     */
    private boolean clubInfoExpanded;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter. The casts
        // elsewhere in this class still expect a HomePresenter.
        return newPresenter();
    }

    public static HomeFragment newInstance(){
        // The bundle is empty: the club comes from UserSession at load time, not from fragment
        // arguments.
        Bundle bundle = new Bundle();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        mCoachRv.setFocusable(false);
        // Coaches scroll sideways in their own row. The video grid below has nested scrolling
        // turned off, so only the coach row takes part in nested scrolling.
        mCoachRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mCoachRv.setNestedScrollingEnabled(true);
        coachAdapter = new HomeCoachAdapter(getActivity());
        mCoachRv.setAdapter(coachAdapter);
        coachAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<CoachModel>() {
            @Override
            public void onItemClick(View view, CoachModel item, int position) {
                App.startCoachDetail(getActivity(), item);
            }
        });
        mVideoRv.setFocusable(false);
        // Two columns: with showVideos capping the list at four, the grid has at most two rows.
        mVideoRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mVideoRv.setNestedScrollingEnabled(false);
        videoAdapter = new VideoAdapter(getActivity());
        mVideoRv.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<VideoModel>() {
            @Override
            public void onItemClick(View view, VideoModel item, int position) {
                // A dynamic video has no play URL yet, so the presenter fetches one first. The
                // loading shown here is hidden by playVideo on success or by the presenter's
                // onFailure.
                if(item.isDynamicVideo()){
                    ((HomePresenter)presenter).loadVideoUrl(item.dynamicVideoId, item.videoName);
                    showLoading();
                }else {
                    // A non-dynamic item already carries its playUrl, and its live flag is passed
                    // on to the player.
                    App.startVideoPlayer(getActivity(), item.playUrl, item.videoName, item.isLive());
                }
            }
        });
        // Loading stays up until the presenter reports the end of the club load.
        showLoading();
    }

    @Override
    public void onViewReady() {
        // The presenter is null-checked only here; the click handler in initView casts it without
        // a check.
        if(null != presenter){
            ((HomePresenter)presenter).loadClub();
        }
    }

    protected HomePresenter newPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void showClub(final ClubModel club) {
        mClubNameTv.setText(club.clubName);
        mClubAddressTv.setText(club.addr);
        mClubInfoTv.setText(club.introduce);
        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this).load(club.icon).into(mHeaderImageIv);
        // The listener captures this club, so each showClub call replaces it with one for the
        // newest club.
        mClubPhoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(club.phone)){
                    showToast("该门店暂无联系电话");
                    return;
                }
                // The phone field may hold several numbers separated by commas, e.g. "a,b" becomes
                // two sheet items, "a" and "b". The check above keeps empty or null values from
                // reaching split.
                final String[] numbers = club.phone.split(",");
                new BottomSheetLayout(getActivity()).setItems(numbers)
                        .setTitle("联系电话")
                        .setOnItemClickListener(new BottomSheetLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(int which, String item) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // ACTION_VIEW with a tel: URI opens the dialer with the tapped
                                // number filled in; it does not place the call itself.
                                Uri data = Uri.parse("tel:" + item);
                                intent.setData(data);
                                startActivity(intent);
                            }
                        }).show();
            }
        });
    }

    @Override
    public void showCoaches(List<CoachModel> coaches) {
        coachAdapter.setData(coaches);
    }

    @Override
    public void showVideos(List<VideoModel> videos) {
        // Sorts the caller's list in place by VideoModel's natural order before trimming, so the
        // first four after sorting are kept. For example, six videos become the first four; the
        // subList is a view backed by the sorted list.
        Collections.sort(videos);
        if(videos.size() > 4){
            videoAdapter.setData(videos.subList(0, 4));
        }else{
            videoAdapter.setData(videos);
        }

    }

    @Override
    public void playVideo(String playUrl, String videoName) {
        // Ends the loading started by the dynamic-video tap in initView.
        hideLoading();
        App.startVideoPlayer(getActivity(), playUrl, videoName, false);
    }

    /**
     * One handler serves three buttons. ButterKnife wires it through HomeFragment_ViewBinding and
     * tells the buttons apart by view id.
     */
    @OnClick({R.id.more_video_btn, R.id.more_coach_btn, R.id.more_club_info_btn})
    public void  more(View v){
        switch (v.getId()){
            case R.id.more_video_btn:
                App.startVideo(getActivity(), UserSession.getClubId());
                break;
            case R.id.more_coach_btn:
                App.startCoach(getActivity(), UserSession.getClubId());
                break;
            case R.id.more_club_info_btn:
                // Collapsed shows two lines of intro with the arrow at 0°. Expanded allows up to
                // 60 lines with the arrow turned 180°.
                if(clubInfoExpanded){
                    mClubInfoTv.setMaxLines(2);
                    mMoreClubInfoIcon.setRotation(0f);
                }else{
                    mClubInfoTv.setMaxLines(60);
                    mMoreClubInfoIcon.setRotation(180f);
                }
                clubInfoExpanded = !clubInfoExpanded;
                break;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the superclass.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
