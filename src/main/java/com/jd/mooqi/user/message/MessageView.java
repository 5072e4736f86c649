/*
 * Callbacks that MessagePresenter uses to deliver a message page or an error text.
 */
package com.jd.mooqi.user.message;

import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BaseView;

interface MessageView extends BaseView {
    void showMessages(BasePageModel<MessageModel> page);

    void showError(String message);
}
