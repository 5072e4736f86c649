/*
 * Adapter for the horizontal date strip that highlights one day at a time. The isSelected flag on
 * each LessonDateModel drives the look, and selectPosition keeps a single flag set by remembering
 * the last index.
 */
package com.jd.mooqi.lesson;

import android.content.Context;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class LessonDateAdapter extends BaseAdapter<LessonDateModel> {

    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;

    public LessonDateAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, LessonDateModel item) {
        return R.layout.item_lesson_date;
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, LessonDateModel model, int position) {
        TextView timeTv = holder.getView(R.id.date_indicator_tv);
        timeTv.setText(model.getDisplayTime());
        if (model.isSelected) {
            timeTv.setBackgroundResource(R.drawable.shape_lesson_date);
            timeTv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            timeTv.setBackgroundResource(R.color.transparent);
            timeTv.setTextColor(getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * Clears the old flag, sets the new one and redraws every row. Reselecting the current index
     * does nothing. newPosition must be a valid index into getData(), and selectedPosition is
     * assumed to index that same list.
     */
    public void selectPosition(int newPosition) {
        if (newPosition == selectedPosition) {
            return;
        }

        if (-1 != selectedPosition) {
            getData().get(selectedPosition).isSelected = false;
        }

        getData().get(newPosition).isSelected = true;
        notifyDataSetChanged();
        selectedPosition = newPosition;
    }
}
