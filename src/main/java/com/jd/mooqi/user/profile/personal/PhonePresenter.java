/*
 * Sends a phone number change for PhoneView. updatePhone shows loading, calls the plain API
 * service on the io scheduler and reports on the main thread through onPhoneSaved or
 * onPhoneSaveFailed.
 */
package com.jd.mooqi.user.profile.personal;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhonePresenter extends BasePresenter {
    private PhoneView view;
    public PhonePresenter(PhoneView view) {
        this.view = view;
    }

    public void updatePhone(String phone){
        view.showLoading();
        // The old number is read from UserSession here, so the session must still hold it; the
        // view writes the new number only after success.
        subscriptions.add(RestClient.getPlainApiService().updatePhone(UserSession.getPhoneNumber(), phone,"10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData>() {
                    @Override
                    protected void onFailure(JDException e) {
                        view.hideLoading();
                        // Loading is hidden first on every path; code 101 goes to showError and
                        // other failures go to onPhoneSaveFailed.
                        if (e.code == 101) {
                            view.showError(e);
                        }else {
                            view.onPhoneSaveFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData data) {
                        view.hideLoading();
                        if(data.code == 0){
                            view.onPhoneSaved();
                        }else{
                            view.onPhoneSaveFailed();
                        }

                    }
                }));
    }
}
