/*
 * Loads one explore detail and hands it to the view. loadDetail sends the request on the IO
 * scheduler, delivers the result on the main thread and keeps the subscription in the inherited
 * subscriptions collection.
 */
package com.jd.mooqi.explore;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExploreDetailPresenter extends BasePresenter {
    public ExploreDetailView view;

    public ExploreDetailPresenter(ExploreDetailView view) {
        this.view = view;
    }

    public void loadDetail(String phoneNumber, String activityId) {
        ResultCallback<BaseData<ExploreDetailModel>> subscriber = new ResultCallback<BaseData<ExploreDetailModel>>() {
            @Override
            protected void onFailure(JDException e) {
                // Code 101 goes to the view's general showError from BaseView; any other code
                // shows only the message text.
                if (e.code == 101) {
                    view.showError(e);
                } else {
                    view.showErrorMessage(e.message);
                }
            }

            @Override
            protected void onSuccess(BaseData<ExploreDetailModel> response) {
                // response.data is passed to the view as is, without a null check.
                view.showDetail(response.data);
            }
        };
        subscriptions.add(
                RestClient.getPlainApiService()
                        .getExploreDetail(phoneNumber, activityId, "10001")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber)
        );
    }
}
