package com.jd.common.widget.PinnedSection;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView that keeps the header row of the group at the top in view while the group's rows
 * scroll under it; the next group's header pushes it up. The adapter tells the groups by
 * implementing {@link Adapter}. The pinned header is a copy drawn over the list; the callback gets
 * its holder each time a header is pinned, to style it.
 */
public class PinnedSectionRecyclerView extends RecyclerView {

    public interface PinnedSectionCall {
        void onSectionPinned(RecyclerView.ViewHolder holder);
    }

    public interface Adapter {
        /**
         * Position of the header row of the group the row at position belongs to.
         */
        int getSectionPosition(int position);

        /**
         * For the header row at position, the position of the following group's header, or -1
         * after the last group.
         */
        int getNextSectionPosition(int position);
    }

    private PinnedSectionCall pinnedSectionCall;
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = NO_POSITION;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The pinned copy is bound again from the new data on the next draw.
            pinnedPosition = NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Every range change is treated as a full change: the pinned header is bound again on
            // the next draw.
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public PinnedSectionRecyclerView(Context context) {
        this(context, null);
    }

    public PinnedSectionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedSectionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedSectionCall(PinnedSectionCall pinnedSectionCall) {
        this.pinnedSectionCall = pinnedSectionCall;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = getAdapter();
        // The old adapter's changes must stop resetting this view's state.
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        // The old holder came from the old adapter and can't be bound by the new one.
        pinnedHolder = null;
        pinnedPosition = NO_POSITION;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so the pinned header covers them.
        super.dispatchDraw(canvas);
        RecyclerView.Adapter adapter = getAdapter();
        if (!(adapter instanceof Adapter) || getChildCount() == 0) {
            return;
        }
        Adapter sections = (Adapter) adapter;
        View firstView = getChildAt(0);
        int first = getChildAdapterPosition(firstView);
        // A row being added or removed has no adapter position yet; nothing is pinned this frame.
        if (first == NO_POSITION) {
            return;
        }
        // The group of the topmost row; its header is pinned unless fully in view.
        int section = sections.getSectionPosition(first);
        if (section < 0 || section >= adapter.getItemCount()
                || (section == first && firstView.getTop() >= getPaddingTop())) {
            // The header itself is fully in view: nothing to pin.
            return;
        }
        // Bound only when the pinned group changes or the data did, so the callback runs once per
        // pin.
        if (pinnedHolder == null || pinnedPosition != section) {
            bindPinnedHolder(adapter, section);
        }
        View pinnedView = pinnedHolder.itemView;
        int offset = 0;
        int next = sections.getNextSectionPosition(section);
        if (next != -1) {
            RecyclerView.ViewHolder nextHolder = findViewHolderForAdapterPosition(next);
            if (nextHolder != null) {
                int nextTop = nextHolder.itemView.getTop();
                // Next header 25px from the top, pinned header 40px high: offset -15, so the
                // pinned copy slides up 15px.
                if (nextTop < getPaddingTop() + pinnedView.getHeight()) {
                    offset = nextTop - getPaddingTop() - pinnedView.getHeight();
                }
            }
        }
        int save = canvas.save();
        // Keeps a pushed-up header from drawing over the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The copy is laid out at (0,0), so the translation places it on the screen.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restoreToCount(save);
    }

    @SuppressWarnings("unchecked")
    private void bindPinnedHolder(RecyclerView.Adapter adapter, int section) {
        int type = adapter.getItemViewType(section);
        // A holder of the same view type is reused; a different type needs a new one.
        if (pinnedHolder == null || pinnedHolder.getItemViewType() != type) {
            pinnedHolder = adapter.createViewHolder(this, type);
        }
        adapter.bindViewHolder(pinnedHolder, section);
        pinnedPosition = section;

        View view = pinnedHolder.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A fixed positive height is used exactly; MATCH_PARENT or WRAP_CONTENT let the view
        // choose its own height.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (pinnedSectionCall != null) {
            // Called after binding, so styling set here overrides the bound values.
            pinnedSectionCall.onSectionPinned(pinnedHolder);
        }
    }
}
