/*
 * Turns a list of strings into tappable rounded labels that flow left to right and wrap into rows.
 * setLabels rebuilds every child and wires its click to the listener held in the view. onMeasure
 * and onLayout run the same wrapping walk over the visible children: measure sizes the view from
 * the rows it finds, and layout places each child where that walk puts it, with the same gap
 * between labels and between rows.
 */
package com.jd.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.common.util.DensityUtil;

import java.util.List;

/**
 * Text labels laid out left to right, wrapping to a new row when a row is full. Each label is a
 * TextView carrying its text as data; a tap reports the label, the data and its position.
 */
public class LabelsView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * Gap in pixels (10dp), used both between labels in a row and between rows.
     */
    private final int spacing;
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtil.dp2px(context, 10);
    }

    /**
     * Replaces all labels with the given texts.
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        // An empty list leaves the view with no children, so it measures to its padding alone.
        for (int i = 0; i < labels.size(); i++) {
            // Copied into finals so that each click listener reports its own label's text and
            // index, not the loop's last values.
            final int position = i;
            final String data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setText(data);
            // The tag holds the text, so code that has only the view can read the label's data.
            label.setTag(data);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(0xFF666666);
            int horizontal = DensityUtil.dp2px(getContext(), 12);
            int vertical = DensityUtil.dp2px(getContext(), 5);
            label.setPadding(horizontal, vertical, horizontal, vertical);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF2F2F2);
            background.setCornerRadius(DensityUtil.dp2px(getContext(), 14));
            label.setBackgroundDrawable(background);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setLabels still
                    // receives taps.
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onLabelClick((TextView) v, data, position);
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no right edge, so no label ever wraps and all of them
        // share one row.
        int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps only when the label is not first in its row, so a label wider than the row
            // sits alone on its own row and no empty row is left above it. Example with no
            // padding, maxRight 300 and spacing 10: widths 120, 120 and 80 give x = 130, then 260;
            // 260 + 80 > 300, so the third label starts a new row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // Taken before the spacing is added, so the gap after a row's last label does not
            // count toward the width.
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The top of the last row, plus that row's tallest label, plus the bottom padding.
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize uses the spec's size when it is EXACTLY, and caps the wanted size at that
        // size when it is AT_MOST.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the width given at layout; the wrapping test below repeats the
        // one in onMeasure, so labels fall on the rows that were measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Each label keeps its measured size and is aligned to the top of its row.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
