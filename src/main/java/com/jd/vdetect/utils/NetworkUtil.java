/*
 * Reports the active connection as a type code or a state code, reads the Wi-Fi SSID, and fans
 * network changes out to registered observers. The first addObserver call runs init. init creates
 * the observer collections, registers a ConnectivityManager callback on Lollipop and later, and
 * installs one ConnectionChangeReceiver observer. That observer recomputes getNetworkState and
 * hands the result to notifyObservers. Adding, removing and notifying are synchronized on the
 * class, since the collections are static state reached from receiver callbacks. The first context
 * passed to getNetworkType or getNetworkState is remembered as the application context.
 */
package com.jd.vdetect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The network utilities, it can get network state, and listen network state.
 */
public class NetworkUtil {
    public interface ConnectionChangeObserver {
        /**
         * 网络连接状态改变的回调接口.
         *
         * @param networkState state of the network.
         */
        void onNetworkStateChanged(int networkState);
    }

    private static Context appContext = null;

    /**
     * Null until init runs; the null check in addObserver is what triggers initialization.
     */
    private static volatile HashSet<ConnectionChangeObserver> observers = null;
    private static volatile WeakHashMap<Object, ConnectionChangeObserver> weakObservers = null;

    /**
     * @param context 上下文
     * @return 网络类型: 1 wifi, 2 mobile, 3 ethernet, 4 other or none
     */
    private static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo;
        saveAppContext(context.getApplicationContext());
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        // getActiveNetworkInfo returns null when no network is active, and that case falls through
        // to 4.
        activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 2;
            }
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 3;
            }
        }
        return 4;
    }

    /**
     * @param context 上下文
     * @return 网络状态: 17 wifi, 18 mobile, 19 ethernet, 16 other or none
     */
    public static int getNetworkState(Context context) {
        saveAppContext(context.getApplicationContext());
        // Example: active Wi-Fi gives type 1, which maps to 17; no active network gives 4, which
        // maps to 16.
        int networkType = getNetworkType(context);
        if (networkType == 1) {
            return 17;
        } else if (networkType == 2) {
            return 18;
        } else if (networkType == 3) {
            return 19;
        }

        return 16;
    }

    /**
     * @param context 上下文
     * @return 当前连接的 Wi-Fi 名称（SSID，不带引号），取不到时为空串
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return "";
        }
        // getSSID wraps a UTF-8 name in double quotes, so they are stripped here; "MyNet" becomes
        // MyNet.
        return wifiInfo.getSSID().replace("\"", "");
    }

    /**
     * 初始化，注册.
     *
     * @param context app context.
     */
    private static void init(Context context) {
        observers = new HashSet<>();
        weakObservers = new WeakHashMap<>();
        // registerNetworkCallback needs API 21, so older devices rely on onReceive alone to
        // trigger notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectionChangeReceiver.registerNetworkCallback(context);
        }
        ConnectionChangeReceiver.setObserver(new ConnectionChangeReceiver.ConnectionChangeObserver() {
            @Override
            public void onNetworkChanged() {
                // The anonymous observer captures the context given to init, which keeps it
                // reachable through the receiver's static observer field.
                notifyObservers(getNetworkState(context));
            }
        });
    }

    /**
     * 注册一个网络观察者.
     *
     * @param observer 观察者
     */
    @Deprecated
    public synchronized static void addObserver(Context context, ConnectionChangeObserver observer) {
        // Checking both collections under the class lock makes init run once, on the first
        // registration.
        if (observers == null || weakObservers == null) {
            init(context);
        }
        // HashSet ignores duplicates, so adding the same observer twice still yields one callback
        // per change.
        observers.add(observer);
    }

    /**
     * 移除一个网络观察者.
     *
     * @param observer 观察者
     */
    @Deprecated
    public synchronized static void removeObserver(ConnectionChangeObserver observer) {
        // Before any addObserver call, observers is null and removal does nothing.
        if (observers != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /*** 通知观察者.
     *
     * @param networkState 网络状态
     */
    private synchronized static void notifyObservers(int networkState) {
        // Runs on whichever thread delivered the change, either the broadcast's main thread or the
        // ConnectivityManager callback thread. The nested synchronized blocks below re-enter the
        // class lock this method already holds.
        for (ConnectionChangeObserver observer : observers) {
            if (observer != null) {
                observer.onNetworkStateChanged(networkState);
            } else {
                synchronized (NetworkUtil.class) {
                    observers.remove(observer);
                }
            }
        }

        for (Map.Entry<Object, ConnectionChangeObserver> entry : weakObservers.entrySet()) {
            if (entry.getKey() != null) {// 对象存在
                if (entry.getValue() != null) {
                    entry.getValue().onNetworkStateChanged(networkState);
                } else {// 对象不存在
                    synchronized (NetworkUtil.class) {
                        weakObservers.remove(entry.getKey());
                    }
                }
            }
        }
    }

    /*** 保存整个applicationcontext,防止保存activity的context,内存泄漏.
     *
     * @param context 上下文
     */
    private static void saveAppContext(Context context) {
        // Only the first context is kept and later calls do not replace it. Callers pass
        // getApplicationContext() so that an Activity is not retained.
        if (appContext == null) {
            appContext = context;
        }
    }
}
