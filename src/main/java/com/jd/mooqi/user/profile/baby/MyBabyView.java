/*
 * Lets the presenter hand the loaded baby list to the screen.
 */
package com.jd.mooqi.user.profile.baby;

import com.jd.mooqi.base.BaseView;

import java.util.List;

public interface MyBabyView extends BaseView {
    void showBabies(List<MyBabyModel> list);
}
