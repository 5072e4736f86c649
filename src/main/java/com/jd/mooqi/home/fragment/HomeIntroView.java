/*
 * Callbacks for the club intro section: club details on success, or an error message.
 */
package com.jd.mooqi.home.fragment;

import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.user.profile.club.ClubModel;

interface HomeIntroView extends BaseView {
	void showClub(ClubModel club);
	void showError(String error);
}
