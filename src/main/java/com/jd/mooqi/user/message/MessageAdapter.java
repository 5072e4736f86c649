/*
 * Binds each MessageModel row: the text, the formatted time, a grid of up to two check-in photos,
 * and the timeline lines above and below. Photos are wrapped as CheckInMsgModel items and drawn by
 * one shared grid adapter through Glide. Tapping a photo first records every thumbnail's screen
 * bounds with setImageRects, then opens the preview at the tapped index over the same list. Every
 * row uses the item_message layout.
 */
package com.jd.mooqi.user.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.jd.common.util.TimeUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.image.GlideApp;
import com.previewlibrary.GPreviewBuilder;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class MessageAdapter extends BaseAdapter<MessageModel> {
    /**
     * One grid adapter is shared by every row; it only loads each item's URL with a placeholder,
     * so it keeps no per-row state.
     */
    private NineGridImageViewAdapter<CheckInMsgModel> imageAdapter = new NineGridImageViewAdapter<CheckInMsgModel>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, CheckInMsgModel checkInMsgModel) {
            GlideApp.with(context).load(checkInMsgModel.getUrl()).placeholder(R.mipmap.ic_default_image).into(imageView);

        }
    };

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, MessageModel data, int position) {
        holder.setText(R.id.tv_message, data.msg)
                .setText(R.id.tv_time, TimeUtil.formatTime(data.created));

        NineGridImageView nineGridImageView = holder.getView(R.id.pics);
        nineGridImageView.setAdapter(imageAdapter);
        // The baby photo goes first, then the parent photo, each only if its URL is non-empty.
        // With both, index 0 is the baby and index 1 the parent; with only the parent, it sits at
        // index 0. data.info must not be null.
        List<CheckInMsgModel> list = new ArrayList<>();
        CheckInMsgModel babyPhoto = new CheckInMsgModel();
        if (!TextUtils.isEmpty(data.info.babyImgUrl)) {
            babyPhoto.setUrl(data.info.babyImgUrl);
            list.add(babyPhoto);
        }
        if (!TextUtils.isEmpty(data.info.parentImgUrl)) {
            CheckInMsgModel parentPhoto = new CheckInMsgModel();
            parentPhoto.setUrl(data.info.parentImgUrl);
            list.add(parentPhoto);
        }
        // With no photos the grid is emptied, so a recycled row shows none of the last message's.
        nineGridImageView.setImagesData(list);
        if (list.size()>0) {
            nineGridImageView.setItemImageClickListener(new ItemImageClickListener<CheckInMsgModel>() {
                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index, List<CheckInMsgModel> list) {
                    setImageRects(nineGridImageView, list);
                    // The adapter's context must be an Activity for this cast to work;
                    // MessageActivity passes itself.
                    GPreviewBuilder.from((Activity) getContext())
                            .setData(list)
                            .setCurrentIndex(index)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Number).start();
                }
            });
        }


        // Each branch sets both lines because rows are recycled. With three rows, row 0 hides its
        // top line, row 2 hides its bottom line, and row 1 shows both. A single row takes the
        // first branch and keeps its bottom line.
        if (position == 0) {
            holder.getView(R.id.top_line).setVisibility(View.INVISIBLE);
            holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
        }  else if (getData().size() - 1 == position) {
            holder.getView(R.id.top_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.bottom_line).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.top_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
        }
    }

    // Stores each thumbnail's on-screen bounds so the preview can animate from it
    private void setImageRects(ViewGroup nineGridImageView, List<CheckInMsgModel> list) {
        // Pairs child i of the grid with list item i, so the list needs at least as many entries
        // as the grid has children, or get(i) throws.
        for (int i = 0; i < nineGridImageView.getChildCount(); i++) {
            View imageView = nineGridImageView.getChildAt(i);
            Rect bounds = new Rect();
            ImageView thumbView = null;
            // A null child still gets an empty Rect rather than none.
            if (imageView != null) {
                thumbView = (ImageView) imageView;
                thumbView.getGlobalVisibleRect(bounds);
            }
            list.get(i).setRect(bounds);
            list.get(i).setUrl(list.get(i).getUrl());
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, MessageModel item) {
        if (getData().get(position).msgType == 0) {
        }
        return  R.layout.item_message;
    }

}
