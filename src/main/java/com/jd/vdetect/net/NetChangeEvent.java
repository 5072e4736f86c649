package com.jd.vdetect.net;

/**
 * RxBus event for a change of the network: the state as NetworkUtil.getNetworkState gives it
 * (17 wifi, 18 mobile, 19 ethernet, 16 other or none).
 */
public class NetChangeEvent {

    /**
     * The value is stored as given; the constructor checks no range.
     */
    public int networkState;

    public NetChangeEvent(int state) {
        this.networkState = state;
    }
}
