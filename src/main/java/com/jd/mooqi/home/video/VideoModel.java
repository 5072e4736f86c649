package com.jd.mooqi.home.video;

import android.text.TextUtils;

/**
 * Orders videos by position from high to low; videos with an empty position come after the others
 * and compare equal among themselves.
 */
public class VideoModel extends PinnedItem implements Comparable<VideoModel> {

    private static final int VIDEO_TYPE_LIVE = 0; // 0-直播流
    private static final int VIDEO_TYPE_DYNAMIC = 2; // 2-动态资源流

    public String playUrl;
    public String id;
    public String videoIcon;
    public String videoName;
    public String position;
    public String pushFlowUrl;
    public int videoType;
    public String dynamicVideoId;

    public boolean isLive() {
        return videoType == VIDEO_TYPE_LIVE;
    }

    public boolean isDynamicVideo() {
        return videoType == VIDEO_TYPE_DYNAMIC;
    }

    @Override
    public int compareTo(VideoModel videoModel) {
        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(videoModel.position)) {
            int mine = Integer.valueOf(position);
            int other = Integer.valueOf(videoModel.position);
            // The values are reversed so higher positions sort first, e.g. "3" vs "5" gives 2 and
            // "5" sorts ahead.
            return other - mine;
        } else {
            return (TextUtils.isEmpty(position) ? 1 : 0) - (TextUtils.isEmpty(videoModel.position) ? 1 : 0);
        }
    }
}
