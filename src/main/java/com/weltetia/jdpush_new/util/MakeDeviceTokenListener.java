/*
 * Callback that receives a device token string, which may be empty.
 */
package com.weltetia.jdpush_new.util;

/**
 * 获取deviceToken的回调
 */
public interface MakeDeviceTokenListener {

    void getDeviceToken(String deviceToken);
}
