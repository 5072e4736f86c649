// Stand-in for com.tencent.tauth.UiError (QQ open SDK, not served by any registry).
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {

    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
