/*
 * Callbacks through which VideoPresenter hands video lists, group tabs, play URLs and their errors
 * to the screen.
 */
package com.jd.mooqi.home.video;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.home.video.group.GroupModel;

import java.util.List;

public interface VideoView extends BaseView {
    void showVideoList(List<VideoModel> data);

    void showPlayUrl(String videoUrl, String title);

    void showVideosError(String error);

    void showGroupTabs(List<GroupModel> groups);

    void showGroupsError(String error);
}
