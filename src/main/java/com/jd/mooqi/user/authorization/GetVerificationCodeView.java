/*
 * Callbacks the verification presenter calls on the main thread: two for requesting a code, two
 * for checking one.
 */
package com.jd.mooqi.user.authorization;

import com.jd.mooqi.base.BaseView;

public interface GetVerificationCodeView extends BaseView {
    void showCaptcha(CaptchaModel captchaModel);

    void showError(String message);

    void onVerifySuccess(CaptchaModel captchaModel);

    void showVerifyError(String message);
}
