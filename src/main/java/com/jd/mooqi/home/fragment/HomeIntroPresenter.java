package com.jd.mooqi.home.fragment;

import com.jd.common.util.DeviceInfoUtil;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.club.ClubModel;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one club's details using the session token and the given club id.
 */
class HomeIntroPresenter extends BasePresenter {
	public HomeIntroView view;

	public HomeIntroPresenter(HomeIntroView view) {
		this.view = view;
	}

	public void loadClub(String clubId) {
		subscriptions.add(RestClient.getApi().getClubInfo(UserSession.getToken(), clubId, "10001", DeviceInfoUtil.getDeviceId(App.getInstance())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new ResultCallback<BaseData<ClubModel>>() {
					@Override
					protected void onFailure(JDException e) {
						// Code 101 goes to showError(JDException). Other codes go to showError, which
						// hides the intro section.
						if (e.code == 101) {
							view.showError(e);
						} else {
							view.showError(e.message);
						}
					}

					@Override
					protected void onSuccess(BaseData<ClubModel> data) {
						// showClub reads fields of data.data directly, so a success with no body
						// hides the section as a failure does.
						if (data.data == null) {
							view.showError("获取数据异常");
						} else {
							view.showClub(data.data);
						}
					}
				}));
	}
}
