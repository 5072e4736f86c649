/*
 * Shows one folder per day in a two-column grid: the day's date, its photo count, a square cover
 * image loaded by Glide, and a click that hands the day's model to the listener. The header and
 * footer views go to HeaderFooterAdapter.
 */
package com.jd.mooqi.home.album.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jd.common.util.CustomSpannableUtils;
import com.jd.common.util.DensityUtil;
import com.jd.common.util.TimeUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.base.HeaderFooterAdapter;
import com.jd.mooqi.home.album.model.AllDaysModel;
import com.jd.mooqi.image.GlideApp;
import com.yat3s.library.adapter.BaseViewHolder;

/**
 * 相册按天显示照片目录
 */
public class AlbumDayFolderRvAdapter extends HeaderFooterAdapter<AllDaysModel> {

    public interface OnItemClickListener {
        void onItemClick(AllDaysModel item);
    }

    private OnItemClickListener itemClickListener;

    public AlbumDayFolderRvAdapter(Context context, View headerView, View footerView) {
        super(context, headerView, footerView);
    }

    @Override
    protected void convert(BaseViewHolder holder, final AllDaysModel model, int position) {
        String dayStr = TimeUtil.formatDate(model.day);
        SpannableString dayText = CustomSpannableUtils.highlightDigits(getContext(), dayStr);
        SpannableString numText = CustomSpannableUtils.highlightDigits(getContext(), String.valueOf(model.num));
        holder.setText(R.id.tv_pic_date, dayText);
        holder.setText(R.id.tv_pic_num, numText);
        ImageView ivDay = holder.getView(R.id.iv_album_day_folder);
        GlideApp.with(getContext()).load(model.imgUrl).centerCrop().error(R.mipmap.ic_default_image).placeholder(R.mipmap.ic_default_image).into(ivDay);

        FrameLayout flAlbumDay = holder.getView(R.id.fl_album_day_folder);
        flAlbumDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must be
                // called before any folder can be tapped.
                itemClickListener.onItemClick(model);
            }
        });
        // With a 1080 px screen and 38 dp giving 114 px, each side is (1080 - 114) / 2 = 483 px.
        // Both the width and the height are set, which keeps the cover square.
        int side = (DensityUtil.getScreenWidth(ivDay.getContext()) - DensityUtil.dp2px(ivDay.getContext(), 38)) / 2;
        ivDay.getLayoutParams().width = side;
        ivDay.getLayoutParams().height = side;
    }

    @Override
    protected int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_album_day_folder;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
