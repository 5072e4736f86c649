package com.jd.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that asks for more rows when it is scrolled down to its last row. One request is
 * made at a time: the next comes only after finishLoadMore().
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Ends the running request, so the next scroll to the end asks again.
     */
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls count, and none while a request is running.
        if (dy <= 0 || loading || loadMoreListener == null || getAdapter() == null || getChildCount() == 0) {
            return;
        }
        // The last attached child is taken as the bottom row shown.
        View lastChild = getChildAt(getChildCount() - 1);
        if (getChildAdapterPosition(lastChild) == getAdapter().getItemCount() - 1) {
            // Set before the callback, so a listener that calls finishLoadMore() right away leaves
            // loading off.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
