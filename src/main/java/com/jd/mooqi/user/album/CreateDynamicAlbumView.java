package com.jd.mooqi.user.album;

import com.jd.mooqi.base.BaseView;

/**
 * Error callback for the album-name screen.
 */
interface CreateDynamicAlbumView extends BaseView {
    void showError(String errorMessage);
}
