/*
 * Callbacks the presenter uses to report add and edit baby outcomes.
 */
package com.jd.mooqi.user.profile.baby;

import com.jd.mooqi.base.BaseView;

public interface AddBabyView extends BaseView {
    void onAddSuccess();

    void showAddErrorToast(String message);

    void onEditSuccess();

    void showErrorToast(String msg);
}
