package com.jd.mooqi.base;

import com.jd.network.component.JDException;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String message);

    /**
     * Shows the error; code 101 means the login ran out and sends the user back to login.
     */
    void showError(JDException e);

    /**
     * Used when a request found no network.
     */
    void showNoNetwork();
}
