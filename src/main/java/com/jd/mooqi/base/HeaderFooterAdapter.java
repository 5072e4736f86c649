/*
 * Lays rows out as the optional header, then the data items, then the optional footer.
 * getItemViewType classifies each position with isHeader and isFooter. onCreateViewHolder wraps
 * the fixed header or footer view or inflates the subclass's item layout. onBindViewHolder passes
 * only data positions to convert, with the header offset removed. setData replaces the data list
 * and addData appends to it, and each refreshes the whole list.
 */
package com.jd.mooqi.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yat3s.library.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with an optional header view and an optional footer view.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {
    private List<T> data;
    /**
     * Either 0 or 1, depending on whether a header view was given. It shifts every data position
     * by that amount.
     */
    private int headerCount = 0;
    private int footerCount = 0;
    private final View headerView;
    private final View footerView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and matched in createItemHolder.
     */
    private static final int HEADER = 10;
    private static final int NORMAL = 11;
    private static final int FOOTER = 12;


    public HeaderFooterAdapter(Context context, View headerView, View footerView) {
        headerCount = headerView == null ? 0 : 1;
        footerCount = footerView == null ? 0 : 1;
        this.headerView = headerView;
        this.footerView = footerView;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> data) {
        // Keeps the list passed in, so later addData calls append into that same list.
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        if (data == null) data = new ArrayList<>();
        return data;
    }

    protected Context getContext() {
        return context;
    }

    public boolean isHeader(int position) {
        return headerCount == 0 ? false : position == 0;
    }

    public boolean isFooter(int position) {
        // The footer sits right after the last item: with 3 items and a header it is at position 3
        // + 1 = 4.
        return footerCount == 0 ? false : position == getData().size() + headerCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the single views given to the constructor. Item rows
        // inflate getLayoutId without attaching to parent.
        return viewType == HEADER ? new BaseViewHolder(headerView, parent.getContext()) : viewType == FOOTER ? new BaseViewHolder(footerView, parent.getContext()) : new BaseViewHolder(inflater.inflate(getLayoutId(parent, viewType), parent, false), context);
    }

    protected abstract int getLayoutId(ViewGroup parent, int viewType);

    protected T getItem(int position) {
        return data.get(position);
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        // Data rows are shifted back by headerCount: with a header, position 1 binds item 0.
        if (!isHeader(position) && !isFooter(position))
            convert(holder, getItem(position - headerCount), position - headerCount);

    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? HEADER : isFooter(position) ? FOOTER : NORMAL;
    }

    public void applyGridSpan(final GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In a grid, the header and footer each fill a whole row and every item takes one
                // span.
                return (isFooter(position) || isHeader(position)) ? manager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public int getItemCount() {

        // An empty list reports 0 rows, so the header and footer disappear too. Otherwise 3 items
        // with a header and a footer give 3 + 1 + 1 = 5.
        return getData().size() <= 0 ? 0 : getData().size() + headerCount + footerCount;
    }
}
