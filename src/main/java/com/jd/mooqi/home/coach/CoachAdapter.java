/*
 * Binds each coach to an item_coach row, showing the user name and loading the head image URL into
 * the avatar with Glide.
 */
package com.jd.mooqi.home.coach;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class CoachAdapter extends BaseAdapter<CoachModel> {

    public CoachAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, CoachModel data, int position) {
        holder.setText(R.id.name_tv, data.userName);
        ImageView avatarIv = holder.getView(R.id.avatar_iv);
        // img_default_avator shows while the image loads, and dontAnimate stops Glide's transition
        // when it appears.
        Glide.with(getContext()).load(data.head).placeholder(R.mipmap.img_default_avator).dontAnimate().into(avatarIv);
    }

    @Override
    protected int getItemViewLayoutId(int position, CoachModel data) {
        return R.layout.item_coach;
    }
}
