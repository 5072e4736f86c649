package com.jd.mooqi.home.coach;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

/**
 * Grid adapter for the coach list page; every row uses item_coach.
 */
public class CoachAdapter extends BaseAdapter<CoachModel> {

    public CoachAdapter(Context context) {
        super(context);
    }

    @Override
    protected void a(BaseViewHolder holder, CoachModel data, int position) {
        holder.a(R.id.name_tv, data.userName);
        ImageView avatarIv = (ImageView) holder.a(R.id.avatar_iv);
        // Shows the default avatar while the head image loads or when it is missing.
        Glide.b(b()).a(data.head).a(R.mipmap.img_default_avator).d().a(avatarIv);
    }

    @Override
    protected int a(int viewType, CoachModel data) {
        return R.layout.item_coach;
    }
}
