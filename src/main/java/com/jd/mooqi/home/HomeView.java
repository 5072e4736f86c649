/*
 * Contract between HomePresenter and its screen: club header, coach list, video list, and starting
 * playback of a fetched video URL.
 */
package com.jd.mooqi.home;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.user.profile.club.ClubModel;

import java.util.List;

public interface HomeView extends BaseView {
    void showClub(ClubModel club);

    void showCoaches(List<CoachModel> coaches);

    void showVideos(List<VideoModel> videos);

    void playVideo(String playUrl, String videoName);
}
