/*
 * Profile screen contract: BaseView plus the avatar-upload success callback.
 */
package com.jd.mooqi.user.profile.personal;

import com.jd.mooqi.base.BaseView;

public interface PersonalView extends BaseView {
    void onAvatarUpdated(AvatarModel model);
}
