/*
 * Callbacks for the coach section: the coach list on success, or an error message.
 */
package com.jd.mooqi.home.fragment;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.home.coach.CoachModel;

import java.util.List;

interface HomeCoachView extends BaseView {
	void showCoaches(List<CoachModel> coaches);
	void showError(String error);
}
