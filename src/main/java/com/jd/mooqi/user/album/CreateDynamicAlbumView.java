package com.jd.mooqi.user.album;

import com.jd.mooqi.base.BaseView;

/**
 * Callback for the album-name screen.
 */
interface CreateDynamicAlbumView extends BaseView {
    void onAlbumCreated(String albumName);
}
