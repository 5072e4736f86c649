// Stand-in for com.tencent.tauth.IUiListener (QQ open SDK, not served by any registry).
package com.tencent.tauth;

/**
 * Told how a QQ request ended.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
