/*
 * Runs the login and login-code requests for LoginActivity. Each call is made on the io scheduler,
 * its result is observed on the main thread, and its subscription is kept in BasePresenter's
 * subscriptions. Results go to the LoginView callbacks, so the activity's loading and disabled
 * states end in one of its success or error methods.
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

public class LoginPresenter extends BasePresenter {
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * The password may also be a login code the server sent by SMS.
     */
    public void login(String phone, String password) {
        subscriptions.add(RestClient.getPlainApiService()
                .loginByCode(phone, password, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<AccountModel>>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        // An error with code 101 goes to the BaseView showError with the whole
                        // exception; every other error goes to onLoginError with only its message.
                        if (jde.code == 101) {
                            view.showError(jde);
                        } else {
                            view.onLoginError(jde.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<AccountModel> data) {
                        view.onLoginSucceed(data.data);
                    }
                }));
    }

    public void requestCaptcha(String phone) {
        subscriptions.add(RestClient.getPlainApiService()
                .requestCaptcha(UserSession.getPhoneNumber(), phone, "10001", 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<CaptchaModel>>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        view.onCaptchaError(jde.message);
                    }

                    @Override
                    protected void onSuccess(BaseData<CaptchaModel> data) {
                        view.onCaptchaReceived(data.data);
                    }
                }));
    }
}
