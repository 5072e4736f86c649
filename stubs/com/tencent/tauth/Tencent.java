// Stand-in for com.tencent.tauth.Tencent (QQ open SDK, not served by any registry). There is no QQ
// client to hand a share to in this build, so every share ends in IUiListener.onError at once; no
// network is used.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry point of the QQ share service for one QQ app id.
 */
public class Tencent {

    private static final String NOT_AVAILABLE = "QQ share is not available: no QQ client connection in this build";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Shares the bundle's content to a QQ chat.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(NOT_AVAILABLE + " (app id " + appId + ")"));
    }

    /**
     * Shares the bundle's content to Qzone.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(NOT_AVAILABLE + " (app id " + appId + ")"));
    }

    /**
     * Hands an activity result from QQ to the listener of its request. The stand-in never starts
     * a QQ screen, so no result is ever one of its own: returns false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
