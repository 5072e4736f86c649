/*
 * Lists sub-groups and keeps a single selection by adapter position. Tapping a row makes it the
 * selected one, redraws every row and reports that row's model to the listener. The selected row
 * gets a white background, bold text and a visible tip icon.
 */
package com.jd.mooqi.home.video.group;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class SubGroupAdapter extends BaseAdapter<GroupModel> {
    OnSubItemClickListener itemClickListener;

    public SubGroupAdapter(Context context) {
        super(context);
    }

    /**
     * -1 means no row is selected; only a tap or setSelectedPosition changes it.
     */
    private int selectedPosition = -1;
    @Override
    protected void bindDataToItemView(BaseViewHolder viewHolder, final GroupModel data, final int position) {
        viewHolder.setText(R.id.tv_group_name, data.groupName);
        viewHolder.setOnClickListener(R.id.sub_group_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the listener fires
                // only on a change. Example: with row 2 selected, tapping row 5 sets 5, rebinds
                // every row so row 2 loses its highlight, then sends row 5's model.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyDataSetChanged();

                    if (itemClickListener != null) {
                        itemClickListener.onSubItemClick(data);
                    }
                }
            }
        });

        TextView tvGroupName = viewHolder.getView(R.id.tv_group_name);
        if (selectedPosition == position) {
            viewHolder.setVisible(R.id.iv_group_selected_tip, true);
            viewHolder.setBackgroundColor(R.id.sub_group_container, getContext().getResources().getColor(R.color.md_white_1000));
            tvGroupName.setTextColor(getContext().getResources().getColor(R.color.md_black_1000));
            tvGroupName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.setVisible(R.id.iv_group_selected_tip, false);
            viewHolder.setBackgroundColor(R.id.sub_group_container, getContext().getResources().getColor(R.color.colorPrimary));
            tvGroupName.setTextColor(getContext().getResources().getColor(R.color.md_black_1000));
            tvGroupName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, GroupModel data) {
        return R.layout.item_group_sub;
    }

    public void setOnSubItemClickListener(OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Moves the highlight without calling the listener; pass -1 to clear it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(GroupModel model);
    }
}
