/*
 * Callback that reports a share's outcome as a platform code and result code.
 */
package com.jd.ai.fashion.socialsdk.listener;

/**
 * 分享监听
 */

public interface OnShareListener {

    void onShareResult(int targetPlatform, int result);

}
