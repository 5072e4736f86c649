/*
 * Plain data holder for a group; a null subGroup means it has no children.
 */
package com.jd.mooqi.home.video.group;

import java.util.List;

public class GroupModel {

    public String groupName = "";
    public int groupId;
    public int position;
    public int clubId;

    public List<GroupModel> subGroup;
}
