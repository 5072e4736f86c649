/*
 * Outer RecyclerView adapter for explore groups. Each group row shows its title, an inner list of
 * topics through a new ExploreAdapter, and a divider on every row but the last. Tapping a topic
 * opens App.startHtml5 with that topic's id.
 */
package com.jd.mooqi.explore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

import java.util.List;

public class ExploreGroupAdapter extends BaseAdapter<ExploreEventModel.GroupModel> {

    /**
     * Holds only the adapter from the most recent bind, because each bind replaces it.
     */
    private ExploreAdapter exploreAdapter;

    private boolean enabled = false;

    public ExploreGroupAdapter(Context context, List<ExploreEventModel.GroupModel> list) {
        super(context, list);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, ExploreEventModel.GroupModel item, final int position) {
        holder.setText(R.id.tv_grout_title, item.title);
        RecyclerView exploreRv = holder.getView(R.id.rv_explore_grout);
        // Each bind creates a fresh layout manager and adapter for the inner list, so a recycled
        // row never keeps the previous group's topics.
        exploreRv.setLayoutManager(new LinearLayoutManager(getContext()));
        exploreAdapter = new ExploreAdapter(getContext(), item.topics);
        exploreRv.setAdapter(exploreAdapter);
        Log.i("bindDataToItemView: ", getItemCount() + "");
        // The divider is hidden only on the last group. With 3 groups, position 2 hides it and
        // positions 0 and 1 show it; both branches are needed because rows are recycled.
        if (position == getData().size() - 1) {
            holder.setVisible(R.id.last_line_view, false);
        } else {
            holder.setVisible(R.id.last_line_view, true);
        }
        exploreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int subPosition) {
                // The inner adapter holds TopicModel items, so the untyped click item is cast back
                // to get topicId.
                ExploreEventModel.TopicModel model = (ExploreEventModel.TopicModel) item;
                App.startHtml5(getContext(), model.topicId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected int getItemViewLayoutId(int position, ExploreEventModel.GroupModel item) {
        return R.layout.item_explore_group;
    }

}
