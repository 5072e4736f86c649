/*
 * Sends the two SMS-code requests of the verification screen and reports each outcome to the
 * GetVerificationCodeView given at construction. Each request is an RxJava call made on the io
 * scheduler, its result is observed on the main thread, and its subscription is kept in the
 * subscriptions held by BasePresenter. Requesting a code and checking one report through separate
 * view methods, so the view can tell a failed send from a rejected code.
 */
package com.jd.mooqi.user.authorization;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetVerificationCodePresenter extends BasePresenter {
    private GetVerificationCodeView view;

    public GetVerificationCodePresenter(GetVerificationCodeView view) {
        this.view = view;
    }

    /**
     * codeType 1 asks for a login code, 2 for a forgotten-password code.
     */
    public void requestVerificationCode(String phone, int codeType) {
        // Passes both the phone number kept in UserSession and the phone typed by the caller; the
        // reply's CaptchaModel goes to showCaptcha unchanged.
        subscriptions.add(RestClient.getPlainApiService()
                .requestCaptcha(UserSession.getPhoneNumber(), phone, "10001", codeType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<CaptchaModel>>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        view.showError(jde.message);
                    }

                    @Override
                    protected void onSuccess(BaseData<CaptchaModel> data) {
                        view.showCaptcha(data.data);
                    }
                }));
    }

    /**
     * Checks the code the user typed; for a forgotten-password code the reply carries the token
     * that signs the password reset.
     */
    public void checkVerificationCode(String phone, String code) {
        // Only the typed phone is sent here, not the session number; a failure's message goes to
        // showVerifyError.
        subscriptions.add(RestClient.getPlainApiService()
                .checkCaptcha(phone, code, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<CaptchaModel>>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        view.showVerifyError(jde.message);
                    }

                    @Override
                    protected void onSuccess(BaseData<CaptchaModel> data) {
                        view.onVerifySuccess(data.data);
                    }
                }));
    }
}
