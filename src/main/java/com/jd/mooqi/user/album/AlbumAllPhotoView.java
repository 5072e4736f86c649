/*
 * Callbacks through which the presenter reports album submission results.
 */
package com.jd.mooqi.user.album;

import com.jd.mooqi.base.BaseView;

interface AlbumAllPhotoView extends BaseView {
    void showCreateSuccess(DynamicAlbumModel model);

    void showCreateError(String message);
}
