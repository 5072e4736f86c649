/*
 * One video group from the group request, ordered by ascending position for display.
 */
package com.jd.mooqi.home.video;

import java.util.List;

public class GroupVideoModel implements Comparable<GroupVideoModel>{
    public String groupName = "";
    public int groupId;
    public int position;
    public List<VideoModel> videoList;

    @Override
    public int compareTo(GroupVideoModel o) {
        return this.position - o.position;
    }
}
