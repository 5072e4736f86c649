package com.jd.mooqi.home.fragment;

import com.jd.common.util.DeviceInfoUtil;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads coaches for a club id. Unlike the other home presenters here, this request sends no
 * user token or user id.
 */
class HomeCoachPresenter extends BasePresenter {
	HomeCoachView view;

	public HomeCoachPresenter(HomeCoachView view) {
		this.view = view;
	}

	public void loadCoaches(String clubId) {
		subscriptions.add(RestClient.getApi().getCoaches(clubId, "10001", DeviceInfoUtil.getDeviceId(App.getInstance())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new ResultCallback<BaseData<List<CoachModel>>>() {
					@Override
					protected void onFailure(JDException e) {
						// Code 101 goes to showError(JDException). Other codes go to showError, which
						// hides the coach section.
						if (e.code == 101) {
							view.showError(e);
						} else {
							view.showError(e.message);
						}
					}

					@Override
					protected void onSuccess(BaseData<List<CoachModel>> data) {
						// data.data may be null; showCoaches accepts null and empty lists.
						view.showCoaches(data.data);
					}
				}));
	}
}
