/*
 * Sends the registration and captcha requests through RestClient's plain API service and reports
 * each result to a RegisterView. Each request is subscribed on the IO scheduler and observed on
 * the Android main thread, so the view callbacks can update widgets directly. A failure with code
 * 101 goes to the view's showError. Any other failure passes its message to the screen-specific
 * error callback.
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

public class RegisterPresenter extends BasePresenter {
    private RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    /**
     * Both passwords are sent together with "10001". On success, only the inner data of the
     * BaseData wrapper is passed on, without a check; RegisterActivity guards against null.
     */
    public void register(String nickname, String phone, String password, String repassword, String verifyCode) {
        RestClient.getPlainApiService()
                .register(nickname, phone, password, repassword, verifyCode , "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<AccountModel>>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        if (jde.code == 101) {
                            view.showError(jde);
                        } else {
                            view.onRegisterError(jde.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<AccountModel> data) {
                        view.onRegisterSucceed(data.data);
                    }
                });
    }

    /**
     * Sends the phone number stored in UserSession along with the entered phone and codeType;
     * RegisterActivity always passes 0.
     */
    public void requestCaptcha(String phone, int codeType) {
        RestClient.getPlainApiService()
                .requestCaptcha(UserSession.getPhoneNumber(), phone, "10001", codeType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<CaptchaModel>>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        if (jde.code == 101) {
                            view.showError(jde);
                        } else {
                            view.onCaptchaError(jde.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<CaptchaModel> data) {
                        view.onCaptchaReceived(data.data);
                    }
                });
    }
}
