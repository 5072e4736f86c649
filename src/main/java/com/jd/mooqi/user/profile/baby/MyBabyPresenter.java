/*
 * Runs the baby list, add and update requests and reports results to a view. Each constructor sets
 * only one view, so loadBabies needs the MyBabyView form and addBaby or updateBaby need the
 * AddBabyView form. Every request runs on the io scheduler, delivers on the Android main thread
 * and is kept in the inherited subscriptions collection. Failures with code 101 go to the view's
 * showError and other failures to a toast with the server message. An add or update counts as a
 * success only when the reply's code is 0.
 */
package com.jd.mooqi.user.profile.baby;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyBabyPresenter extends BasePresenter {
    /**
     * Set only by the MyBabyView constructor and used by loadBabies.
     */
    private MyBabyView babyView;
    /**
     * Set only by the AddBabyView constructor and used by addBaby and updateBaby.
     */
    private AddBabyView addView;

    public MyBabyPresenter(MyBabyView babyView) {
        this.babyView = babyView;
    }

    public MyBabyPresenter(AddBabyView addView) {
        this.addView = addView;
    }

    public void loadBabies() {
        // Loading is shown before the request and hidden on both the success and the failure path.
        babyView.showLoading();
        subscriptions.add(RestClient.getPlainApiService().getBabyList(UserSession.getToken(), "10001").observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResultCallback<BaseData<List<MyBabyModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        babyView.hideLoading();
                        // Code 101 goes to the shared error handler; other load errors show the
                        // server message.
                        if (e.code == 101) {
                            babyView.showError(e);
                        } else {
                            babyView.showToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<MyBabyModel>> data) {
                        // The list is passed on as received, even when null, before the loading
                        // indicator is hidden.
                        babyView.showBabies(data.data);
                        babyView.hideLoading();
                    }
                }));
    }

    public void addBaby(MyBabyModel model) {
        subscriptions.add(RestClient.getPlainApiService().addBaby(UserSession.getToken(), model.babyName, model.sex, model.birthday, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResultCallback<BaseData>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            addView.showError(e);
                        } else {
                            addView.showAddErrorToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData data) {
                        // A reply with no transport error can still carry a nonzero code, which
                        // shows a fixed add failure text rather than a server message.
                        if (data.code == 0) {
                            addView.onAddSuccess();
                        } else {
                            addView.showAddErrorToast("添加失败");
                        }
                    }
                }));
    }

    public void updateBaby(MyBabyModel model) {
        // Unlike add, the model's id is sent. Errors go to showErrorToast, with a fixed edit
        // failure text when the code is nonzero.
        subscriptions.add(RestClient.getPlainApiService().updateBaby(UserSession.getToken(), model.id, model.babyName, model.sex, model.birthday, "10001")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResultCallback<BaseData>() {
                    @Override
                    protected void onFailure(JDException e) {
                        if (e.code == 101) {
                            addView.showError(e);
                        } else {
                            addView.showErrorToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData data) {
                        if (data.code == 0) {
                            addView.onEditSuccess();
                        } else {
                            addView.showErrorToast("修改失败");
                        }
                    }
                }));
    }
}
