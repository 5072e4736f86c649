/*
 * Fills one item_class_attendance row per ClassAttendanceDetail with its class name, total count
 * and real count; ClassAttendanceActivity sets the click handling.
 */
package com.jd.mooqi.user.attendance;

import android.content.Context;

import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

class ClassAttendanceAdapter extends BaseAdapter<ClassAttendanceModel.ClassAttendanceDetail> {

    public ClassAttendanceAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, ClassAttendanceModel.ClassAttendanceDetail item, int position) {
        // The counts are strings in the model, so they are set as text unchanged.
        holder.setText(R.id.tv_class_name, item.className)
                .setText(R.id.tv_count_total, item.num)
                .setText(R.id.tv_count_real, item.realNum);
    }

    @Override
    protected int getItemViewLayoutId(int position, ClassAttendanceModel.ClassAttendanceDetail attendance) {
        return R.layout.item_class_attendance;
    }
}
