/*
 * Looks up the two views that ClassAttendanceActivity marks with @BindView, after the base
 * attendance binding has bound its own. unbind nulls them before the superclass unbinds, and a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.jd.mooqi.user.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class ClassAttendanceActivity_ViewBinding extends BaseAttendanceActivity_ViewBinding {
    private ClassAttendanceActivity target;

    public ClassAttendanceActivity_ViewBinding(ClassAttendanceActivity target, View source) {
        super(target, source);

        this.target = target;

        // A view missing from the layout makes the lookup throw.
        target.mAttendanceContainer = Utils.findRequiredView(source, R.id.attendance_container, "field 'mAttendanceContainer'");
        target.mRvClassAttendance = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvClassAttendance'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ClassAttendanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAttendanceContainer = null;
        target.mRvClassAttendance = null;

        super.unbind();
    }
}
