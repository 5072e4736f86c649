package com.jd.mooqi.user.authorization;

import com.jd.mooqi.base.BaseView;

/**
 * Callbacks ResetPswPresenter uses: the reset result, the logged-in account, and a failure message
 * for each step.
 */
public interface ResetPswView extends BaseView {
    void onAccountUpdated(AccountModel account);

    void onResetSucceed(String message);
    void onResetError(String message);
    void onAuthError(String message);
}
