/*
 * Shows one row per month: the month's date text and up to two square cover images taken from the
 * start of the month's photo list. There is one row layout, no header or footer, and no click
 * handling.
 */
package com.jd.mooqi.home.album.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.jd.common.util.CustomSpannableUtils;
import com.jd.common.util.DensityUtil;
import com.jd.common.util.TimeUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.home.album.model.AllMonthsModel;
import com.jd.mooqi.image.GlideApp;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

/**
 * 相册
 */
public class AlbumMonthRvAdapter extends BaseAdapter<AllMonthsModel> {

    public AlbumMonthRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, final AllMonthsModel model, final int position) {
        String monthStr = TimeUtil.formatDate(model.month);
        SpannableString dateText = CustomSpannableUtils.highlightDigits(getContext(), monthStr);
        holder.setText(R.id.tv_album_date, dateText);
        ImageView ivAlbumLeft = holder.getView(R.id.iv_album_left);
        ImageView ivAlbumRight = holder.getView(R.id.iv_album_right);
        // One or the first two images are drawn. The row is reset first, so a recycled row shows
        // the default image alone for a month without images, not an older month's pictures.
        GlideApp.with(getContext()).clear(ivAlbumLeft);
        ivAlbumLeft.setImageResource(R.mipmap.ic_default_image);
        ivAlbumRight.setVisibility(View.GONE);
        if (model.imgList != null) {
            // With a single photo, only the left image shows it and the right image stays hidden.
            if (model.imgList.size() == 1) {
                GlideApp.with(getContext()).load(model.imgList.get(0).imgUrl).centerCrop().error(R.mipmap.ic_default_image).placeholder(R.mipmap.ic_default_image).into(ivAlbumLeft);
                ivAlbumRight.setVisibility(View.GONE);
            } else if (model.imgList.size() >= 2) {
                ivAlbumRight.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(model.imgList.get(0).imgUrl).centerCrop().placeholder(R.mipmap.ic_default_image).into(ivAlbumLeft);
                GlideApp.with(getContext()).load(model.imgList.get(1).imgUrl).centerCrop().placeholder(R.mipmap.ic_default_image).into(ivAlbumRight);
            }
        }
        // With a 1080 px screen and 26 dp giving 78 px, each side is (1080 - 78) / 2 = 501 px. The
        // hidden right image gets the same size.
        int side = (DensityUtil.getScreenWidth(ivAlbumLeft.getContext()) - DensityUtil.dp2px(ivAlbumLeft.getContext(), 26)) / 2;
        ivAlbumLeft.getLayoutParams().width = side;
        ivAlbumLeft.getLayoutParams().height = side;
        ivAlbumRight.getLayoutParams().width = side;
        ivAlbumRight.getLayoutParams().height = side;

    }

    /**
     * Every row uses the same layout, whatever the position or model.
     */
    @Override
    protected int getItemViewLayoutId(int position, AllMonthsModel model) {
        return R.layout.item_album_month;
    }

}
