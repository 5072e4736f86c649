/*
 * Binds MessageActivity's toolbar after the base class binds its own views, and releases it again
 * on unbind.
 */
package com.jd.mooqi.user.message;

import android.view.View;

import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageActivity_ViewBinding;

public class MessageActivity_ViewBinding extends BasePageActivity_ViewBinding {
    private MessageActivity target;

    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        super(target, source);
        this.target = target;
        // Throws if the layout has no customToolbar view of that type.
        target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    }

    @Override
    public void unbind() {
        MessageActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCustomToolbar = null;
        super.unbind();
    }
}
