/*
 * The screen side of the coach list, which receives the loaded coaches.
 */
package com.jd.mooqi.home.coach;

import com.jd.mooqi.base.BaseView;

import java.util.List;

public interface CoachView extends BaseView {

    void showCoaches(List<CoachModel> list);
}
