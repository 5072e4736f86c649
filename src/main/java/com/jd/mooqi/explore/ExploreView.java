/*
 * Callbacks that ExplorePresenter uses to show the explore data or an error text.
 */
package com.jd.mooqi.explore;

import com.jd.mooqi.base.BaseView;

public interface ExploreView extends BaseView {
    void showExplore(ExploreEventModel data);

    void showErrorMessage(String errorMsg);
}
