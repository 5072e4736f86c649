/*
 * Stand-in for the yat3s adapter library (not served by any registry): a RecyclerView adapter over
 * a list, whose item layout is chosen per item and whose rows are bound by the subclass.
 */
package com.yat3s.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    /** A row shown above the items (see addParallaxHeaderView), or null. */
    private View headerView;
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> data) {
        this(context);
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract void bindDataToItemView(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> moreData) {
        if (moreData != null && !moreData.isEmpty()) {
            int start = data.size();
            data.addAll(moreData);
            notifyItemRangeInserted(start + headerCount(), moreData.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows header as the list's first row, above the items; while the list scrolls it away, the
     * header moves at half the list's speed. Item positions passed to the subclass and the click
     * listener stay those of the data.
     */
    public void addParallaxHeaderView(View header, RecyclerView recyclerView) {
        headerView = header;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (headerView != null && headerView.getParent() == view) {
                    headerView.setTranslationY(-headerView.getTop() / 2f);
                }
            }
        });
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER_VIEW_TYPE;
        }
        // The layout id is the view type, so onCreateViewHolder can inflate it directly.
        return getItemViewLayoutId(position - headerCount(), data.get(position - headerCount()));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        if (layoutId == HEADER_VIEW_TYPE) {
            return new BaseViewHolder(headerView, context);
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position < headerCount()) {
            return;
        }
        final T item = data.get(position - headerCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition() - headerCount();
                if (onItemClickListener != null && current >= 0) {
                    onItemClickListener.onItemClick(view, data.get(current), current);
                }
            }
        });
        bindDataToItemView(holder, item, position - headerCount());
    }

    @Override
    public int getItemCount() {
        return data.size() + headerCount();
    }
}
