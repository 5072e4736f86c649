/*
 * Binds a list of groups where each row shows a group name and, when the group has children, a
 * nested four-column grid of sub-groups driven by its own SubGroupAdapter. The click listener held
 * here is handed to each nested adapter, so taps on a sub-group in any row reach one handler.
 */
package com.jd.mooqi.home.video.group;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class GroupAdapter extends BaseAdapter<GroupModel> {
    /**
     * Read at bind time, so it must be set before rows bind; rows bound earlier keep the value
     * this field had then.
     */
    SubGroupAdapter.OnSubItemClickListener subItemClickListener;

    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder viewHolder, GroupModel groupModel, int position) {
        viewHolder.setText(R.id.tv_group_name, groupModel.groupName);

        RecyclerView subGroupRv = viewHolder.getView(R.id.rv_sub_group);

        // A null list and an empty list are treated the same: the grid is hidden and no adapter is
        // built.
        if (groupModel.subGroup == null || groupModel.subGroup.size() <= 0) {
            subGroupRv.setVisibility(View.GONE);
            return;
        }

        subGroupRv.setVisibility(View.VISIBLE);
        subGroupRv.setLayoutManager(new GridLayoutManager(subGroupRv.getContext(), 4));

        // A fresh adapter on every bind starts with no selection, so a rebound or recycled row
        // shows no sub-group highlighted.
        SubGroupAdapter subGroupAdapter = new SubGroupAdapter(subGroupRv.getContext());
        subGroupAdapter.setOnSubItemClickListener(subItemClickListener);
        subGroupAdapter.setData(groupModel.subGroup);
        subGroupRv.setAdapter(subGroupAdapter);
    }

    @Override
    protected int getItemViewLayoutId(int position, GroupModel data) {
        return R.layout.item_group;
    }
}
