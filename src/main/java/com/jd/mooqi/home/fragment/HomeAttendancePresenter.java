/*
 * Fetches the signed-in user's own attendance and a class attendance summary for the home screen,
 * and hands each result or error to a HomeAttendanceView. Each request runs on the io scheduler,
 * reports back on the Android main thread, and has its subscription added to the inherited
 * subscriptions collection. The two loads are independent and can be called in either order. Each
 * reports only to its own section of the view, except that error code 101 from either one goes to
 * the shared showError.
 */
package com.jd.mooqi.home.fragment;

import com.jd.common.util.DeviceInfoUtil;
import com.jd.common.util.NetworkUtils;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.attendance.ClassAttendanceModel;
import com.jd.mooqi.user.attendance.PersonAttendanceModel;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class HomeAttendancePresenter extends BasePresenter {
	HomeAttendanceView view;

	public HomeAttendancePresenter(HomeAttendanceView view) {
		this.view = view;
	}

	/**
	 * Sends the session user id in two parameter positions, along with the session token and
	 * device id. Unlike loadClassAttendance, it makes no connectivity check before the request.
	 */
	public void loadPersonAttendance() {
		subscriptions.add(RestClient.getApi().getPersonAttendance(UserSession.getUserId(), UserSession.getUserId(), "", UserSession.getToken(), "10001", "", DeviceInfoUtil.getDeviceId(App.getInstance())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new ResultCallback<BaseData<PersonAttendanceModel>>() {
					@Override
					protected void onFailure(JDException e) {
						// Code 101 goes to the view's shared showError. Every other code
						// shows its message in the personal section only.
						if (e.code == 101) {
							view.showError(e);
						} else {
							view.showPersonError(e.message);
						}
					}

					@Override
					protected void onSuccess(BaseData<PersonAttendanceModel> data) {
						view.showPersonAttendance(data.data);
					}
				}));
	}

	/**
	 * date and dateType go to the API unchanged. When offline, the view gets showNoNetwork and no
	 * request or callback follows.
	 */
	public void loadClassAttendance(String date, String dateType) {
		// -1: no network connection
		if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
			view.showNoNetwork();
			return;
		}

		subscriptions.add(RestClient.getApi().getClassAttendance(UserSession.getUserId(), UserSession.getUserId(), UserSession.getToken(), "10001", date, dateType, DeviceInfoUtil.getDeviceId(App.getInstance()))
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ResultCallback<BaseData<ClassAttendanceModel>>() {
					@Override
					protected void onFailure(JDException e) {
						if (e.code == 101) {
							view.showError(e);
						} else {
							view.showClassError(e.message);
						}
					}

					@Override
					protected void onSuccess(BaseData<ClassAttendanceModel> data) {
						view.showClassAttendance(data.data);
					}
				}));
	}
}
