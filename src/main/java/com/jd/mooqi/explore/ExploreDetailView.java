/*
 * Callbacks that ExploreDetailPresenter uses to show a loaded detail or an error text.
 */
package com.jd.mooqi.explore;

import com.jd.mooqi.base.BaseView;

public interface ExploreDetailView extends BaseView {
    void showErrorMessage(String errorMsg);

    void showDetail(ExploreDetailModel model);
}
