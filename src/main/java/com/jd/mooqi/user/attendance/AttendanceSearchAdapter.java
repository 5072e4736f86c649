/*
 * Shows each search result row as the child's name and class name, with every row using the same
 * item layout.
 */
package com.jd.mooqi.user.attendance;

import android.content.Context;

import com.jd.etonkids.R;
import com.jd.mooqi.user.profile.baby.MyBabyModel;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class AttendanceSearchAdapter extends BaseAdapter<MyBabyModel>{

    public AttendanceSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder viewHolder, MyBabyModel item, int itemIndex) {
        viewHolder.setText(R.id.tv_person_name, item.babyName).setText(R.id.tv_class_name, item.className);
    }

    @Override
    protected int getItemViewLayoutId(int position, MyBabyModel data) {
        return R.layout.item_attendance_search_result;
    }
}
