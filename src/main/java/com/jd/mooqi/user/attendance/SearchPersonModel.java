/*
 * Wraps a list of MyBabyModel entries in the field nameList.
 */
package com.jd.mooqi.user.attendance;

import com.jd.mooqi.user.profile.baby.MyBabyModel;

import java.util.List;

public class SearchPersonModel {

    public List<MyBabyModel> nameList;

}
