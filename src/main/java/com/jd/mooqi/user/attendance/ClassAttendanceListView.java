/*
 * Callbacks through which a page of class records or a load error message is delivered.
 */
package com.jd.mooqi.user.attendance;

import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BaseView;

interface ClassAttendanceListView extends BaseView {
    void showList(BasePageModel<ClassRealModel> list);

    void onLoadError(String message);
}
