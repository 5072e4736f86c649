/*
 * Looks up the list's RecyclerView and the CustomToolbar, each checked against its class, after
 * BasePageActivity's binding runs. unbind nulls both before the superclass unbinds, and it throws
 * IllegalStateException on a second call.
 */
package com.jd.mooqi.user.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageActivity_ViewBinding;

public class ClassAttendanceListActivity_ViewBinding extends BasePageActivity_ViewBinding {
    private ClassAttendanceListActivity target;

    public ClassAttendanceListActivity_ViewBinding(ClassAttendanceListActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a view of another class makes the lookup throw.
        target.mRvAttendance = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvAttendance'", RecyclerView.class);
        target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    }

    @Override
    public void unbind() {
        ClassAttendanceListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvAttendance = null;
        target.mCustomToolbar = null;

        super.unbind();
    }
}
