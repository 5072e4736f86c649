/*
 * Callbacks AboutPresenter uses to hand the loaded record or an error text back to the screen.
 */
package com.jd.mooqi.user.profile.about;

import com.jd.mooqi.base.BaseView;

public interface AboutView extends BaseView {
    void showMechanism(MechanismModel mechanismModel);
    void showMessage(String msg);
}
