/*
 * RecyclerView adapter for the topics inside one explore group. Each topic row shows its date, its
 * title and a cover image loaded with Glide. Every row uses the same item layout.
 */
package com.jd.mooqi.explore;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

import java.util.List;

public class ExploreAdapter extends BaseAdapter<ExploreEventModel.TopicModel> {
    public ExploreAdapter(Context context, List<ExploreEventModel.TopicModel> list) {
        super(context, list);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, ExploreEventModel.TopicModel item, int position) {
        holder.setText(R.id.time_tv, item.date)
                .setText(R.id.title_tv, item.title);
        ImageView coverIv = holder.getView(R.id.image_iv);
        // With an empty URL no image load is started, and the image view shows the default picture.
        if(!TextUtils.isEmpty(item.imageUrl)){
            Glide.with(getContext()).load(Uri.parse(item.imageUrl)).into(coverIv);
        } else {
            // Rows are recycled, so any Glide load still pending from an earlier topic is
            // cancelled first. Otherwise that image could arrive later and replace the default
            // picture.
            Glide.with(getContext()).clear(coverIv);
            coverIv.setImageResource(R.mipmap.ic_default_image);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, ExploreEventModel.TopicModel item) {
        return R.layout.item_explore;
    }
}
