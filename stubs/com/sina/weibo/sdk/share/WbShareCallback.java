// Stand-in for com.sina.weibo.sdk.share.WbShareCallback (Weibo SDK 4.x, not served by any registry).
package com.sina.weibo.sdk.share;

/**
 * Told how a Weibo share ended.
 */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
