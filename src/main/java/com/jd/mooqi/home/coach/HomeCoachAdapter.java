/*
 * Binds coaches to item_home_coach cells in the same way as the coach list adapter, but sizes each
 * cell to a quarter of the screen width.
 */
package com.jd.mooqi.home.coach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class HomeCoachAdapter extends BaseAdapter<CoachModel> {

    public HomeCoachAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, CoachModel data, int position) {
        // The width is set only if the layout has a root view with layout params. On a
        // 1080-pixel-wide screen each cell becomes 270 pixels, and integer division drops any
        // remainder.
        View view = holder.getView(R.id.root);
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = getContext().getResources().getDisplayMetrics().widthPixels / 4;
            }
        }
        holder.setText(R.id.name_tv, data.userName);
        ImageView avatarIv = holder.getView(R.id.avatar_iv);
        Glide.with(getContext()).load(data.head).placeholder(R.mipmap.img_default_avator).dontAnimate().into(avatarIv);
    }

    @Override
    protected int getItemViewLayoutId(int position, CoachModel data) {
        return R.layout.item_home_coach;
    }
}
