// Stand-in for com.sina.weibo.sdk.WbSdk (Weibo SDK 4.x, not served by any registry).
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Initialises the Weibo SDK with the app's registration; the share handler needs it first.
 */
public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /**
     * Throws when install has not run yet.
     */
    public static void checkInit() {
        if (authInfo == null) {
            throw new IllegalStateException("Call WbSdk.install(context, authInfo) before using the Weibo SDK");
        }
    }
}
