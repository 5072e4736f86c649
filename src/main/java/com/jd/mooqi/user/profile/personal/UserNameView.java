/*
 * User name edit screen contract: success and failure callbacks over BaseView.
 */
package com.jd.mooqi.user.profile.personal;

import com.jd.mooqi.base.BaseView;

public interface UserNameView extends BaseView {
    void onUserNameSaved();
    void onUserNameSaveFailed();
}
