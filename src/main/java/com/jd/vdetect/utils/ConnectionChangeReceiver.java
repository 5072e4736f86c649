/*
 * Relays network changes from two sources to a single static observer. The broadcast path in
 * onReceive notifies that observer and also posts a NetChangeEvent with the NetworkUtil state code
 * on the RxBus. The ConnectivityManager callback from registerNetworkCallback notifies the
 * observer on both onAvailable and onLost. Notifications are dropped until setObserver fills the
 * shared slot, and setting it again replaces the previous observer.
 */
package com.jd.vdetect.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.util.Log;

import com.hwangjr.rxbus.RxBus;
import com.jd.vdetect.net.NetChangeEvent;

/**
 * Only for listening network availability.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static ConnectionChangeObserver observer = null; // 当前的观察者

    /**
     * The observer interface.
     */
    interface ConnectionChangeObserver {
        void onNetworkChanged();// 定义网络类型改变接口方法
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetworkUtil", "Network status has changed.");
        notifyObserver();
        // The bus event is posted on every broadcast whether or not an observer is set, so
        // subscribers get a state code (16 to 19) even if NetworkUtil was never initialized.
        RxBus.get().post(new NetChangeEvent(NetworkUtil.getNetworkState(context)));
    }

    static void setObserver(ConnectionChangeObserver observer) {
        ConnectionChangeReceiver.observer = observer;
    }

    // 默认为null，进行非空检查，如果不是空，则调用该对象的方法
    private static void notifyObserver() {
        if (observer != null) {
            observer.onNetworkChanged();// 对该对象发起方法调用，对调用方发送状态改变
        }
    }


    static void registerNetworkCallback(Context context) { // android 5.0 以上
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Each call registers a new anonymous callback, and no reference to it is kept.
        connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                super.onLost(network);
                notifyObserver();
            }

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                notifyObserver();
            }
        });

    }
}
