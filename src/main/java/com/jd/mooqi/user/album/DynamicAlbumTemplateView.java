/*
 * View contract through which the presenter delivers a page of album templates.
 */
package com.jd.mooqi.user.album;

import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BaseView;

interface DynamicAlbumTemplateView extends BaseView {
    void showTemplates(BasePageModel<AlbumTemplateModel> data);
}
