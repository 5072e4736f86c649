/*
 * Fetches one page of messages and hands it to MessageView. Without a network it calls
 * showNoNetwork and sends no request. Otherwise it sends the user id twice, the page, the page
 * size, the token, a fixed code and the device id. The call runs on the IO scheduler, and the
 * result is delivered on the main thread. The subscription is kept in the inherited subscriptions
 * collection.
 */
package com.jd.mooqi.user.message;

import com.jd.common.util.DeviceInfoUtil;
import com.jd.common.util.NetworkUtils;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MessagePresenter extends BasePresenter {
    private MessageView view;

    public MessagePresenter(MessageView view) {
        this.view = view;
    }

    void loadMessages(int currentPage, int pageSize) {
        int netState = NetworkUtils.getNetworkType(App.getInstance());
        // -1: no network connection
        if (netState == -1) {
            view.showNoNetwork();
            return;
        }
        subscriptions.add(RestClient.getApiService()
                .getMessageList(UserSession.getUserId(), UserSession.getUserId(), currentPage, pageSize, UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(App.getInstance()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<BasePageModel<MessageModel>>>() {
            @Override
            protected void onSuccess(BaseData<BasePageModel<MessageModel>> data) {
                view.showMessages(data.data);
            }


            @Override
            protected void onFailure(JDException exception) {
                // Loading is hidden before both error paths.
                view.hideLoading();
                // Code 101 passes the whole exception to the showError overload inherited from
                // BaseView; any other code shows only the message text.
                if (exception.code == 101) {
                    view.showError(exception);
                } else {
                    view.showError(exception.message);
                }

            }
        }));
    }
}
