/*
 * Callbacks for a screen showing album pictures: a page of picture data from loadAlbums, or an
 * error message.
 */
package com.jd.mooqi.home.album.view;

import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.home.album.model.AlbumModel;

public interface PicturesView extends BaseView {

    /**
     * 展示相册所有图片
     */
    void showPictures(BasePageModel<AlbumModel> albumModelBasePageModel);

    /**
     * 展示相册错误异常信息
     */
    void showError(String msg);
}
