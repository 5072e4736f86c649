/*
 * Loads the explore page data and hands it to the view. loadExplore sends the request on the IO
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

public class ExplorePresenter extends BasePresenter {
    public ExploreView view;

    public ExplorePresenter(ExploreView view) {
        this.view = view;
    }

    public void loadExplore(String phoneNumber) {
        ResultCallback<BaseData<ExploreEventModel>> subscriber = new ResultCallback<BaseData<ExploreEventModel>>() {

            @Override
            protected void onFailure(JDException e) {
                // Code 101 goes to BaseView's general showError; any other code passes only the
                // message text to showErrorMessage.
                if (e.code == 101) {
                    view.showError(e);
                } else {
                    view.showErrorMessage(e.message);
                }

            }

            @Override
            protected void onSuccess(BaseData<ExploreEventModel> response) {
                view.showExplore(response.data);
            }
        };
        // subscribeOn and observeOn split the work: the request runs on the IO scheduler and both
        // callbacks run on the Android main thread.
        subscriptions.add(
                RestClient.getPlainApiService()
                        .getExploreEvents(phoneNumber, "10001")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber)
        );
    }
}
