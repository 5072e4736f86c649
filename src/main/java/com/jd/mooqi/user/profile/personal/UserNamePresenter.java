/*
 * Sends a user name change for UserNameView through the plain API service on the io scheduler,
 * reporting on the main thread through onUserNameSaved or onUserNameSaveFailed.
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

public class UserNamePresenter extends BasePresenter{
    private UserNameView view;
    public UserNamePresenter(UserNameView view) {
        this.view = view;
    }

    public void updateUserName(String userName){

        // Identifies the user by the session phone number and passes a fixed "10001" as the third
        // argument. No loading indicator is shown or hidden anywhere in this flow.
        subscriptions.add(RestClient.getPlainApiService().updateUserName(UserSession.getPhoneNumber(), userName,"10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // Code 101 goes to showError; any other failure, like a non-zero reply
                        // code below, ends in onUserNameSaveFailed.
                        if (e.code == 101) {
                            view.showError(e);
                        }else {
                            view.onUserNameSaveFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData data) {
                        if(data.code == 0){
                            view.onUserNameSaved();
                        }else{
                            view.onUserNameSaveFailed();
                        }

                    }
                }));
    }
}
