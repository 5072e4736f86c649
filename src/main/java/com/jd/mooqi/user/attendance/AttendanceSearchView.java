/*
 * Callbacks for the search screen: matching children for a search, and stored history entries,
 * with null meaning none.
 */
package com.jd.mooqi.user.attendance;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.user.profile.baby.MyBabyModel;

import java.util.List;

public interface AttendanceSearchView extends BaseView {
    void showSearchResults(List<MyBabyModel> membersBeans);

    void showSearchHistory(List<String> searchHistory);
}
