/*
 * Callbacks that ClubPresenter uses to hand loaded clubs, save results and error messages to the
 * screen.
 */
package com.jd.mooqi.user.profile.club;

import com.jd.mooqi.base.BaseView;

import java.util.List;

public interface ClubView extends BaseView {
    void showClubs(List<ClubModel> data);

    void showLoadError(String msg);

    void onSaveSuccess(String msg);

    void showSaveError(String msg);
}
