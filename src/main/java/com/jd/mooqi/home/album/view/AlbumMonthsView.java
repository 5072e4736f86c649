/*
 * Callbacks for a screen listing album months: a page of month data from loadMonths, or an error
 * message.
 */
package com.jd.mooqi.home.album.view;

import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.home.album.model.AllMonthsModel;

public interface AlbumMonthsView extends BaseView {

    /**
     * 展示所有月份数据
     */
    void showMonths(BasePageModel<AllMonthsModel> allMonthsModelBasePageModel);

    /**
     * 展示相册错误异常信息
     */
    void showError(String msg);
}
