/*
 * Callback for a version check, given either the fetched AppInfo or an error message.
 */
package com.jd.vdetect.listener;

import com.jd.vdetect.model.AppInfo;

public interface CheckVersionListener {

    /**
     * 返回版本信息
     */
    void onVersionChecked(AppInfo app);

    /**
     * 请求失败
     */
    void onError(String errorMsg);

}
