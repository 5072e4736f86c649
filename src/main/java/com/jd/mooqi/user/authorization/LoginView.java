/*
 * Callbacks a login screen receives: an account or a captcha on success, or a message on failure.
 */
package com.jd.mooqi.user.authorization;

import com.jd.mooqi.base.BaseView;

public interface LoginView extends BaseView {
    void onLoginSucceed(AccountModel account);
    void onCaptchaReceived(CaptchaModel captchaModel);

    void onLoginError(String message);
    void onCaptchaError(String message);
}
