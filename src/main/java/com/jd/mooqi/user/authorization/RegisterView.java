package com.jd.mooqi.user.authorization;

import com.jd.mooqi.base.BaseView;

/**
 * Callbacks RegisterPresenter calls on the main thread: an account or a captcha on success, a
 * message on failure.
 */
public interface RegisterView extends BaseView {
    void onRegisterSucceed(AccountModel account);
    void onCaptchaReceived(CaptchaModel captchaModel);

    void onRegisterError(String message);
    void onCaptchaError(String message);
}
