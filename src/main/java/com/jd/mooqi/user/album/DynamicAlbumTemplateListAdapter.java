/*
 * Binds album templates into square grid tiles that allow a single selection. Tapping a tile
 * stores its position and rebinds every item, and bindDataToItemView then shows the checkbox and
 * overlay only on the tile whose position matches. The template list screen reads the choice
 * through getSelectedPosition.
 */
package com.jd.mooqi.user.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.common.util.DensityUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.image.GlideApp;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

class DynamicAlbumTemplateListAdapter extends BaseAdapter<AlbumTemplateModel> {
    public DynamicAlbumTemplateListAdapter(Context context) {
        super(context);
    }

    /**
     * -1 means nothing is selected. Only a tap changes it, and only to the position of the tapped
     * tile.
     */
    public int selectedPosition = -1;

    @Override
    protected int getItemViewLayoutId(int position, AlbumTemplateModel model) {
        return R.layout.item_dynamic_album_template;
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder baseViewHolder, AlbumTemplateModel model, final int position) {
        View rootView = baseViewHolder.getView(R.id.root_view);
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp != null) {
                // The tile side is half of the screen width minus 34dp, using integer division.
                // For example, with a 1080px screen and 34dp converting to 102px, the side is
                // (1080 - 102) / 2 = 489px.
                int width = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 34.0F)) / 2;
                lp.height = width;
                lp.width = width;
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Rebinding every item is what hides the checkbox and overlay on the
                    // previously selected tile.
                    notifyDataSetChanged();
                }
            });
        }
        baseViewHolder.setText(R.id.tv_template_name, model.temName);
        ImageView iv = baseViewHolder.getView(R.id.iv_template_pic);
        View view = baseViewHolder.getView(R.id.v_fake);
        // The default image is shown while loading and also if the template image fails to load.
        GlideApp.with(getContext()).load(model.temUrl).centerCrop().error(R.mipmap.ic_default_image).placeholder(R.mipmap.ic_default_image).into(iv);

        if (selectedPosition == position) {
            baseViewHolder.getView(R.id.iv_checkbox).setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_checkbox).setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

    }


    public int getSelectedPosition() {
        return selectedPosition;
    }
}
