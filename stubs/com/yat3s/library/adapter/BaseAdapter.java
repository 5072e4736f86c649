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
            notifyItemRangeInserted(start, moreData.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is the view type, so onCreateViewHolder can inflate it directly.
        return getItemViewLayoutId(position, data.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), context);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final T item = data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(view, data.get(current), current);
                }
            }
        });
        bindDataToItemView(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
