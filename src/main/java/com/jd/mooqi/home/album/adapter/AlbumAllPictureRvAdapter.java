/*
 * Shows album photos as a grid of square cells, four to a row, and in any mode other than 0 lets
 * the user pick photos. Selection is kept in two places: the isSelect flag on each AlbumModel and
 * selectedList, whose order gives the number drawn on each picked cell. setMode clears both, and
 * each selection change redraws the whole list. A tap either goes to the listener's onItemClick
 * (mode 0) or toggles the photo and reports the current list through onItemSelectChanged. A
 * maxSelectCount of -1 removes the cap and the numbering.
 */
package com.jd.mooqi.home.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.common.util.DensityUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.base.HeaderFooterAdapter;
import com.jd.mooqi.home.album.model.AlbumModel;
import com.jd.mooqi.image.GlideApp;
import com.yat3s.library.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册显示所有照片
 */
public class AlbumAllPictureRvAdapter extends HeaderFooterAdapter<AlbumModel> {
    /**
     * The cap on picked photos, or -1 for no cap. Set it before selection starts: at its default
     * of 0 the cap is already reached, so a tap on an unpicked photo only shows the toast.
     */
    private int maxSelectCount;

    public interface OnItemClickListener {
        void onItemClick(AlbumModel item, int position, View view);

        void onItemSelectChanged(AlbumModel item, int position, List<AlbumModel> list);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Photos in the order they were picked; a photo's index plus one is the number on its badge.
     */
    List<AlbumModel> selectedList = new ArrayList<>();
    /**
     * 0 is plain browsing; any other value is selection mode.
     */
    private int mode = 0;

    public AlbumAllPictureRvAdapter(Context context, View headerView, View footerView) {
        super(context, headerView, footerView);
    }

    /**
     * Unpicks every loaded photo and empties selectedList, so each mode change starts with nothing
     * picked.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (getData() != null && getData().size() > 0) {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelect(false);
            }
        }
        selectedList.clear();
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }


    /**
     * Redraws because both the badge image and the numbering depend on this value.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, final AlbumModel model, final int position) {
        FrameLayout flAlbumDay = holder.getView(R.id.iv_album_day);
        ImageView ivPic = holder.getView(R.id.iv_pic);
        View vFake = holder.getView(R.id.v_fake);
        TextView tvSelect = holder.getView(R.id.tv_select);
        // With a 1080 px screen and 50 dp giving 150 px, each side is (1080 - 150) / 4 = 232 px.
        int side = (DensityUtil.getScreenWidth(ivPic.getContext()) - DensityUtil.dp2px(ivPic.getContext(), 50)) / 4;
        flAlbumDay.getLayoutParams().width = side;
        flAlbumDay.getLayoutParams().height = side;

        GlideApp.with(getContext()).load(model.imgUrl).centerCrop().error(R.mipmap.ic_default_image).placeholder(R.mipmap.ic_default_image).into(ivPic);

        if (mode == 0) {
            tvSelect.setVisibility(View.GONE);
            vFake.setVisibility(View.GONE);
        } else {
            vFake.setVisibility(model.isSelect() ? View.VISIBLE : View.GONE);
            if (model.isSelect()) {
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect.setBackgroundResource(maxSelectCount == -1 ? R.mipmap.img_pic_select : R.mipmap.img_dymic_pic_select);
            } else {
                tvSelect.setVisibility(View.GONE);
            }
            if (maxSelectCount == -1) {
                tvSelect.setText("");
            } else {
                // indexOf matches with equals, which AlbumModel does not override, so it finds the
                // same object. The third photo picked shows "3".
                int index = selectedList.indexOf(model);
                tvSelect.setText(index >= 0 ? String.valueOf(index + 1) : "0");
            }
        }

        flAlbumDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(model, position, v);
                    }
                } else {
                    // 多选，切换选中非选中
                    if (maxSelectCount != -1) {
                        // Once the cap is reached, the only allowed change is unpicking a photo
                        // that is already picked.
                        if (selectedList.size() >= maxSelectCount) {
                            if (model.isSelect()) {
                                selectedList.remove(model);
                                model.setSelect(false);
                                if (itemClickListener != null) {
                                    itemClickListener.onItemSelectChanged(model, position, selectedList);
                                }
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(getContext(), "最多选择" + maxSelectCount + "张照片", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }

                    // The flag and selectedList are changed together so the badge numbers keep
                    // matching the flags.
                    model.setSelect(!model.isSelect());
                    if (model.isSelect()) {
                        selectedList.add(model);
                    } else {
                        selectedList.remove(model);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelectChanged(model, position, selectedList);
                    }
                    // Until the redraw below binds the row again, this cell has no click listener,
                    // so a second quick tap cannot toggle it again.
                    flAlbumDay.setOnClickListener(null);
                    notifyDataSetChanged();

                }

            }
        });
    }

    @Override
    protected int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_album_day_all_pic;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
