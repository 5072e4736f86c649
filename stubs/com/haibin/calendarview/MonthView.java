/*
 * Stand-in for com.haibin.calendarview.MonthView (haibin CalendarView library): draws one month
 * as rows of 7 day cells through the hooks a subclass implements.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /**
     * Called before each cell is drawn, with the cell's top-left corner.
     */
    protected void onLoopStart(int x, int y) {
    }

    /**
     * Draws the selected day's mark; return true to have its scheme drawn over it as well.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItems.size() / 7 * mItemHeight + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        prepareDraw();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + i % 7 * mItemWidth;
            int y = getPaddingTop() + i / 7 * mItemHeight;
            onLoopStart(x, y);
            boolean isSelected = isSelected(calendar);
            if (calendar.scheme) {
                applySchemeColor(calendar);
                if (!isSelected || onDrawSelected(canvas, calendar, x, y, true)) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, calendar.scheme, isSelected);
        }
    }

    @Override
    int indexAt(float x, float y) {
        int column = columnAt(x);
        if (column < 0 || y < 0 || mItemHeight <= 0) {
            return -1;
        }
        return (int) (y / mItemHeight) * 7 + column;
    }
}
