// Stand-in for com.jaeger.ninegridimageview.NineGridImageView (NineGridImageView library).
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine square images in a grid of three columns; child i shows item i of the data,
 * loaded by the adapter, and a tap on it goes to the item click listener.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;
    private static final int COLUMN_COUNT = 3;

    private final int gap;
    private NineGridImageViewAdapter<T> adapter;
    private ItemImageClickListener<T> itemImageClickListener;
    private List<T> imgDataList = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> itemImageClickListener) {
        this.itemImageClickListener = itemImageClickListener;
    }

    /**
     * Shows the first nine items of lists, one image view each.
     */
    public void setImagesData(List<T> lists) {
        imgDataList = lists.size() > MAX_SIZE ? new ArrayList<>(lists.subList(0, MAX_SIZE)) : lists;
        while (getChildCount() > imgDataList.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < imgDataList.size()) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemImageClickListener != null) {
                        itemImageClickListener.onItemImageClick(getContext(), imageView, indexOfChild(imageView), imgDataList);
                    }
                }
            });
            addView(imageView);
        }
        if (adapter != null) {
            for (int i = 0; i < imgDataList.size(); i++) {
                adapter.onDisplayImage(getContext(), (ImageView) getChildAt(i), imgDataList.get(i));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellSize = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMN_COUNT - 1)) / COLUMN_COUNT);
        int rows = (getChildCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMN_COUNT) * (size + gap);
            int top = getPaddingTop() + (i / COLUMN_COUNT) * (size + gap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
