/*
 * View contract through which the presenter delivers album pages, load or delete errors, and
 * delete success.
 */
package com.jd.mooqi.user.album;

import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BaseView;

interface DynamicAlbumView extends BaseView {
    void showAlbums(BasePageModel<DynamicAlbumModel> data);
    void showLoadError(String message);
    void showDeleteError(String message);
    void onDeleteSuccess();
}
