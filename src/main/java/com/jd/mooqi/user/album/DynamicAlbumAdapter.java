/*
 * Binds DynamicAlbumModel items into square grid tiles and tracks selection in edit mode. A tap in
 * edit mode flips the model's isSelected flag and adds it to or removes it from selectedAlbums,
 * tells the listener, then redraws all tiles; outside edit mode the tap goes to onItemClick.
 * setEditMode(true) clears every flag and the list, so each edit session starts empty.
 * DynamicAlbumActivity reads editMode and selectedAlbums directly.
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

import java.util.ArrayList;
import java.util.List;

class DynamicAlbumAdapter extends BaseAdapter<DynamicAlbumModel> {
    /**
     * Public so the activity can read it; change it through setEditMode so selections are reset
     * and tiles redrawn.
     */
    public boolean editMode;
    OnItemClickListener itemClickListener;
    /**
     * Holds the same instances as the data list, in the order they were tapped.
     */
    List<DynamicAlbumModel> selectedAlbums = new ArrayList<>();

    public DynamicAlbumAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    protected void bindDataToItemView(final BaseViewHolder holder, final DynamicAlbumModel itemModel, final int position) {

        View rootView = holder.getView(R.id.root_view);
        if (rootView != null) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params != null) {
                int screenWidth = DensityUtil.getScreenWidth(getContext());
                int spacing = DensityUtil.dp2px(getContext(), 36.0F);
                // Example: on a 1080px-wide screen where 36dp converts to 108px, each tile is
                // (1080 - 108) / 2 = 486px square; integer division drops any remainder.
                int tileSize =  (screenWidth - spacing) / 2;
                params.width = params.height = tileSize;
            }
        }

        final View vFake = holder.getView(R.id.v_fake);
        holder.setText(R.id.tv_name, itemModel.albumName);
        ImageView imageView = holder.getView(R.id.iv_pic);
        GlideApp.with(getContext()).load(itemModel.temUrl).placeholder(R.mipmap.ic_default_image).error(R.mipmap.ic_default_image).into(imageView);
        boolean isSelected = itemModel.isSelected;
        // The checkbox and overlay appear only for a selected album while edit mode is on; outside
        // edit mode they stay hidden even if a stale flag is set.
        if (editMode) {
            if (isSelected) {
                holder.getView(R.id.iv_checkbox).setVisibility(View.VISIBLE);
                vFake.setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_checkbox).setVisibility(View.GONE);
                vFake.setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.iv_checkbox).setVisibility(View.GONE);
            vFake.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Flag and list are updated together so the drawn state and getSelectedAlbums
                    // agree.
                    itemModel.isSelected = !itemModel.isSelected;
                    if (itemModel.isSelected) {
                        selectedAlbums.add(itemModel);
                    } else {
                        selectedAlbums.remove(itemModel);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelectionChanged(itemModel, position, selectedAlbums);
                    }
                    // Redraws every tile, which is what shows or hides this tile's checkbox.
                    notifyDataSetChanged();
                } else {
                    itemClickListener.onItemClick(itemModel, position);
                }

            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, DynamicAlbumModel itemModel) {
        return R.layout.item_dynamic_album;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            // Flags are cleared only when entering edit mode; leaving it keeps them, but they are
            // not drawn then.
            for (DynamicAlbumModel model : getData()) {
                if (model.isSelected) {
                    model.isSelected = false;
                }
            }
            selectedAlbums.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers that clear or change it change the adapter's selection.
     */
    public List<DynamicAlbumModel> getSelectedAlbums() {
        return selectedAlbums;
    }

    public interface OnItemClickListener {
        void onItemClick(DynamicAlbumModel albumModel, int position);
        void onItemSelectionChanged(DynamicAlbumModel album, int pos, List<DynamicAlbumModel> selected);
    }

}
