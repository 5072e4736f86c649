/*
 * Callback pair that reports whether a load succeeded or failed.
 */
package com.jd.mooqi.home;

public interface OnHomeLoadListener {
    void onLoadSuccess();

    void onLoadError();
}
