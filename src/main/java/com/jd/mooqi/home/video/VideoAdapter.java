/*
 * Binds each video to an item_home_video cell, setting its name and loading its icon URL into the
 * cover image with Glide.
 */
package com.jd.mooqi.home.video;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class VideoAdapter extends BaseAdapter<VideoModel> {

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, VideoModel data, int position) {
        holder.setText(R.id.name_tv, data.videoName);
        ImageView coverIv = holder.getView(R.id.cover_iv);
        // img_placeholder shows while loading, and unlike the coach adapters, Glide's default
        // transition is kept.
        Glide.with(getContext()).load(data.videoIcon).placeholder(R.mipmap.img_placeholder).into(coverIv);
    }

    @Override
    protected int getItemViewLayoutId(int position, VideoModel data) {
        return R.layout.item_home_video;
    }
}
