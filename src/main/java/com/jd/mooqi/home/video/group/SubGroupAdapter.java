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

    private int selectedPosition = -1;
    @Override
    protected void a(BaseViewHolder viewHolder, final GroupModel data, final int position) {
        viewHolder.a(R.id.tv_group_name, data.groupName);
        viewHolder.a(R.id.sub_group_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyDataSetChanged();

                    if (itemClickListener != null) {
                        itemClickListener.onSubItemClick(data);
                    }
                }
            }
        });

        TextView tvGroupName = (TextView) viewHolder.a(R.id.tv_group_name);
        if (selectedPosition == position) {
            viewHolder.a(R.id.iv_group_selected_tip, true);
            viewHolder.b(R.id.sub_group_container, c().getResources().getColor(R.color.md_white_1000));
            tvGroupName.setTextColor(c().getResources().getColor(R.color.md_black_1000));
            tvGroupName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.a(R.id.iv_group_selected_tip, false);
            viewHolder.b(R.id.sub_group_container, c().getResources().getColor(R.color.colorPrimary));
            tvGroupName.setTextColor(c().getResources().getColor(R.color.md_black_1000));
            tvGroupName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    protected int a(int position, GroupModel data) {
        return R.layout.item_group_sub;
    }

    public void setOnSubItemClickListener(OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(GroupModel model);
    }
}
