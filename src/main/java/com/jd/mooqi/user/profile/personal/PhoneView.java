package com.jd.mooqi.user.profile.personal;

import com.jd.mooqi.base.BaseView;

/**
 * View contract for phone updates.
 */
public interface PhoneView extends BaseView {
    /**
     * Called only for a response with code 0.
     */
    void onPhoneSaved();
    /**
     * Called for a non-zero code or for any failure other than code 101.
     */
    void onPhoneSaveFailed();
}
