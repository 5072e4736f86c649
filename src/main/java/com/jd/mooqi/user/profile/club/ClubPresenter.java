/*
 * Runs the two club network calls and reports their results to a ClubView. Each request runs on
 * the IO scheduler, delivers its callback on the Android main thread and is added to the
 * subscriptions inherited from BasePresenter. loadClubs passes the club list to showClubs, and
 * updateClub passes the server's reply string to onSaveSuccess. A failure with code 101 goes to
 * the view's shared showError, and any other code goes to the screen-specific error message.
 */
package com.jd.mooqi.user.profile.club;

import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClubPresenter extends BasePresenter {

    private ClubView view;

    public ClubPresenter(ClubView view) {
        this.view = view;
    }

    public void loadClubs(String userName) {
        // The second argument is a fixed value sent with every list request.
        subscriptions.add(RestClient.getPlainApiService().getClubList(userName, "10001")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<List<ClubModel>>>() {
                    @Override
                    protected void onFailure(JDException exception) {
                        if (exception.code == 101) {
                            view.showError(exception);
                        } else {
                            view.showLoadError(exception.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<List<ClubModel>> data) {
                        // Only the data payload reaches the view; the rest of the BaseData wrapper
                        // is dropped.
                        view.showClubs(data.data);
                    }
                }));

    }

    public void updateClub(String userName, String clubId) {
        subscriptions.add(RestClient.getPlainApiService().updateUserClub(userName, clubId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    protected void onFailure(JDException exception) {
                        if (exception.code == 101) {
                            view.showError(exception);
                        } else {
                            view.showSaveError(exception.message);
                        }
                    }


                    @Override
                    protected void onSuccess(String data) {
                        view.onSaveSuccess(data);
                    }
                }));

    }


}
