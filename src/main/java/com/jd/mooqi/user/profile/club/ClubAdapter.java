/*
 * Renders each club as a row with its name and a check mark, and keeps only one club selected
 * across the list. A selected row shows the check and blue text, and other rows use black.
 * Clicking a row clears every item's flag, sets the clicked one and redraws all rows, so
 * ClubActivity can read the choice straight from getData().
 */
package com.jd.mooqi.user.profile.club;

import android.content.Context;
import android.view.View;

import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class ClubAdapter extends BaseAdapter<ClubModel> {

    public ClubAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, ClubModel model, int position) {
        holder.setText(R.id.tv_name, model.clubName);
        holder.setVisible(R.id.iv_checked, model.isSelected());
        // Black is set first on every bind so that a recycled row that was blue does not keep that
        // color.
        holder.setTextColor(R.id.tv_name, getContext().getResources().getColor(com.jd.common.R.color.md_black_1000));
        if (model.isSelected()) {
            holder.setTextColor(R.id.tv_name, getContext().getResources().getColor(com.jd.common.R.color.md_blue_300));
        }
        holder.setOnClickListener(R.id.ll_club_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselect every item, bound or not, before selecting this one, then redraw every
                // row so both changes show.
                for (ClubModel club : getData()) {
                    club.setSelected(false);
                }
                model.setSelected(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, ClubModel model) {
        return R.layout.item_club;
    }
}
