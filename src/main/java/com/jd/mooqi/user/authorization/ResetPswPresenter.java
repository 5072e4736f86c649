/*
 * Sends the password reset and the login that follows it through RestClient's plain API service.
 * Each request is subscribed on the IO scheduler, with results delivered on the main thread. Error
 * code 101 goes to the view's showError; other failures go to onResetError or onAuthError. The two
 * calls are independent here; ResetPswActivity chains them by calling loginByCode from
 * onResetSucceed.
 */
package com.jd.mooqi.user.authorization;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPswPresenter extends BasePresenter {
    private ResetPswView view;

    public ResetPswPresenter(ResetPswView view) {
        this.view = view;
    }

    public void resetPassword(String phone, String password) {
        RestClient.getPlainApiService()
                .resetPassword(phone, password, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        if (jde.code == 101) {
                            view.showError(jde);
                        } else {
                            view.onResetError(jde.message);
                        }
                    }

                    @Override
                    protected void onSuccess(String data) {
                        view.onResetSucceed(data);
                    }
                });
    }

    /**
     * Sends the phone and the password with "10001". The account inside the BaseData wrapper goes
     * unchecked to onAccountUpdated, which tests it for null.
     */
    public void loginByCode(String phone, String password) {
        RestClient.getPlainApiService()
                .loginByCode(phone, password, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<AccountModel>>() {
                    @Override
                    protected void onFailure(JDException jde) {
                        if (jde.code == 101) {
                            view.showError(jde);
                        } else {
                            view.onAuthError(jde.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<AccountModel> data) {
                        view.onAccountUpdated(data.data);
                    }
                });
    }
}
