/*
 * Loads one MechanismModel for AboutView: the request runs on the io scheduler, its result is
 * delivered on the Android main thread, and the subscription is kept in the presenter's
 * subscriptions.
 */
package com.jd.mooqi.user.profile.about;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutPresenter extends BasePresenter {

    private AboutView view;

    public AboutPresenter(AboutView view) {
        this.view = view;
    }

    /**
     * The API call receives userId first and institutionId second, the reverse of this method's
     * parameters. Loading is hidden on both paths; on success it is hidden only after
     * showMechanism has filled the views.
     */
    public void loadMechanism(String institutionId, String userId) {
        view.showLoading();
        subscriptions.add(RestClient.getPlainApiService().getMechanism(userId, institutionId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<MechanismModel>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        view.hideLoading();
                        // Error code 101 goes to showError with the whole exception; every other
                        // code only shows its message text.
                        if (e.code == 101) {
                            view.showError(e);
                        } else {
                            view.showMessage(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<MechanismModel> info) {
                        view.showMechanism(info.data);
                        view.hideLoading();
                    }
                }));
    }
}
