/*
 * Callbacks the group video presenter uses to deliver groups and start playback.
 */
package com.jd.mooqi.home.video;

import com.jd.mooqi.base.BaseView;

import java.util.List;

public interface GroupVideoView extends BaseView{
    void showGroups(List<GroupVideoModel> groups);
    void playVideo(String playUrl, String videoName);
}
