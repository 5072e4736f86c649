/*
 * Feeds a flat list of header and video rows to a RecyclerView and answers
 * PinnedSectionRecyclerView's section queries from each row's stored positions. The row's
 * typePinned picks the layout at creation and the binding at bind time. Taps on a video cover are
 * passed to the registered OnSubItemClickListener.
 */
package com.jd.mooqi.home.video;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.common.widget.PinnedSection.PinnedSectionRecyclerView;
import com.jd.etonkids.R;
import com.jd.mooqi.image.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class GroupVideoAdapter extends RecyclerView.Adapter implements PinnedSectionRecyclerView.Adapter{
    private List<VideoModel> items = new ArrayList<>();

    public GroupVideoAdapter(List<VideoModel> items) {
        // A null list keeps the empty default, so getItemCount returns 0 rather than failing.
        if (items != null) {
            this.items = items;
        }
    }

    public void setItems(List<VideoModel> items) {
        // A null list keeps the current rows but still triggers a full refresh.
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case PinnedItem.ITEM:
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_video, viewGroup, false));
            case PinnedItem.SECTION:
            // Any type other than ITEM gets the title layout.
            default:
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_group_title, viewGroup, false));
        }
    }

    public void bindVideoViewHolder(final VideoViewHolder holder, int position) {
        final VideoModel item = items.get(position);
        switch (item.typePinned) {
            case PinnedItem.ITEM:
                holder.name.setText(item.videoName);
                GlideApp.with(holder.cover.getContext()).load(item.videoIcon).placeholder(R.mipmap.img_placeholder).into(holder.cover);
                if(holder.cover != null) {
                    holder.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at click time, so one set after binding still
                            // receives taps.
                            if (listener != null) {
                                listener.onSubItemClick(item);
                            }
                        }
                    });
                }
                break;
            case PinnedItem.SECTION:
            default:
                holder.name.setText(item.videoName);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ITEM or SECTION as stored on the row, matching the cases in
        // createVideoViewHolder.
        return items.get(position).typePinned;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createVideoViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindVideoViewHolder((VideoViewHolder) viewHolder, position);
    }

    @Override
    public int getSectionPosition(int position) {
        // Index of the header this row belongs to, as assigned when the rows are built.
        return items.get(position).sectionPosition;
    }

    @Override
    public int getNextSectionPosition(int position) {
        // Index of the next header as recorded on the row; when the rows are built, only headers
        // followed by another group get it assigned.
        return items.get(position).nextSectionPosition;
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(VideoModel item);
    }

    OnSubItemClickListener listener;
    public void setOnSubItemClickListener(OnSubItemClickListener listener) {
        this.listener = listener;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;

        public VideoViewHolder(View itemView) {
            super(itemView);

            // Both layouts are bound with this holder; findViewById yields null for an id a layout
            // lacks.
            cover = itemView.findViewById(R.id.cover_iv);
            name = itemView.findViewById(R.id.name_tv);
        }
    }
}
