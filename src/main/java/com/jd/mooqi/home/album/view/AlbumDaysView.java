/*
 * Callbacks for a screen listing one month's album days: a page of day data from loadDays, or an
 * error message.
 */
package com.jd.mooqi.home.album.view;

import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BaseView;
import com.jd.mooqi.home.album.model.AllDaysModel;

public interface AlbumDaysView extends BaseView {

    /**
     * 展示所有日期数据
     */
    void showDays(BasePageModel<AllDaysModel> model);

    /**
     * 展示相册错误异常信息
     */
    void showError(String msg);
}
