/*
 * Stand-in for com.haibin.calendarview.BaseView (haibin CalendarView library): the paints, cell
 * sizes and day clicks shared by MonthView and WeekView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    static final int DEFAULT_SCHEME_COLOR = 0xFFCFCFCF;

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    /** Draws over the current-day mark, hence white. */
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();

    protected int mItemWidth;
    protected int mItemHeight;
    /** Offset from a cell's top to the baseline that centres the day number. */
    protected float mTextBaseLine;

    CalendarView mOwner;
    List<Calendar> mItems = new ArrayList<>();
    private float mTouchX;
    private float mTouchY;

    BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        initTextPaint(mCurMonthTextPaint, 0xFF111111, textSize);
        initTextPaint(mOtherMonthTextPaint, 0xFFE1E1E1, textSize);
        initTextPaint(mSchemeTextPaint, 0xFF111111, textSize);
        initTextPaint(mSelectTextPaint, 0xFF111111, textSize);
        initTextPaint(mCurDayTextPaint, 0xFFFFFFFF, textSize);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(DEFAULT_SCHEME_COLOR);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFFCFCFCF);
        mItemHeight = (int) (56 * getResources().getDisplayMetrics().density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexAt(mTouchX - getPaddingLeft(), mTouchY - getPaddingTop());
                if (mOwner != null && index >= 0 && index < mItems.size()) {
                    mOwner.onDayClick(mItems.get(index));
                }
            }
        });
    }

    private static void initTextPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /**
     * Called before each pass over the cells, once mItemWidth and mItemHeight are known.
     */
    protected void onPreviewHook() {
    }

    /**
     * Index in mItems of the cell under a point measured from the padded top-left corner, or -1.
     */
    abstract int indexAt(float x, float y);

    void setItems(List<Calendar> items) {
        mItems = items;
        requestLayout();
        invalidate();
    }

    boolean isSelected(Calendar calendar) {
        return mOwner != null && mOwner.isSelected(calendar);
    }

    /**
     * Sets the scheme paint to the day's scheme colour before the hooks draw it.
     */
    void applySchemeColor(Calendar calendar) {
        mSchemePaint.setColor(calendar.schemeColor != 0 ? calendar.schemeColor : DEFAULT_SCHEME_COLOR);
    }

    void prepareDraw() {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    int columnAt(float x) {
        int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        if (width <= 0 || x < 0 || x >= width * 7) {
            return -1;
        }
        return (int) (x / width);
    }
}
