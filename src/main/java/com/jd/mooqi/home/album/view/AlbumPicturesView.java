package com.jd.mooqi.home.album.view;

import com.jd.mooqi.base.BaseView;

/**
 * 相册详情删除图片
 */

public interface AlbumPicturesView extends BaseView {

    /**
     * 删除相册图片提示
     */
    void showError(String msg);

    /**
     * 删除相册图片成功
     */
    void showDeleteSuccess();
}
