/*
 * Fetches the coach list for a club and passes the result to a CoachView. The request runs on an
 * io thread and its result is observed on the main thread. Its subscription is added to the
 * subscriptions inherited from BasePresenter. On success the list goes to showCoaches; on failure
 * the error goes to showError or showToast.
 */
package com.jd.mooqi.home.coach;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoachPresenter extends BasePresenter {

    private CoachView view;

    public CoachPresenter(CoachView view) {
        this.view = view;
    }

    public void loadCoaches(String clubId) {
        // Sends the session token, the given club id and a fixed literal third argument.
        subscriptions.add(RestClient.getPlainApiService().getCoachList(UserSession.getToken(), clubId, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResultCallback<BaseData<List<CoachModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // code 101 hands over the whole exception, any other only its message
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<CoachModel>> data) {
                        // data.data is passed unchanged, so a null list reaches showCoaches as
                        // null.
                        view.showCoaches(data.data);
                    }
                }));
    }
}
