/*
 * Fills one rv_item_attendance row per ClassRealModel with its date text and its count.
 */
package com.jd.mooqi.user.attendance;

import android.content.Context;

import com.jd.common.util.CustomSpannableUtils;
import com.jd.common.util.TimeUtil;
import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class ClassAttendanceListAdapter extends BaseAdapter<ClassRealModel> {

    public ClassAttendanceListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, ClassRealModel item, int position) {
        // item.date goes through TimeUtil.formatDate before the digits are styled.
        holder.setText(R.id.mTvDate, CustomSpannableUtils.highlightDigits(getContext(), TimeUtil.formatDate(item.date)))
                .setText(R.id.mAttdaNum, item.count);
    }

    @Override
    protected int getItemViewLayoutId(int position, ClassRealModel entity) {
        // Every row uses this one layout, whatever its position.
        return R.layout.rv_item_attendance;
    }
}
