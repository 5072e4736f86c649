package com.jd.mooqi.user.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.jd.common.util.DensityUtil;
import com.jd.common.widget.CustomFontManager;

/**
 * Month cell with a divider on top and a circle on days that have a scheme, filled red when
 * calendar.isCurrentDay() is true.
 */
public class AttendanceMonthView extends MonthView {

    private Paint linePaint = new Paint();
    private Paint circlePaint = new Paint();
    private int radius;
    private int padding;

    public AttendanceMonthView(Context context) {
        super(context);
        // Inset taken off the radius, 4dp converted to pixels.
        padding = DensityUtil.dp2px(getContext(), 4);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xffEFEFEF);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0xFFF64545);

        // The same typeface goes on every text paint so all day numbers match.
        Typeface fontFace = CustomFontManager.getTypeface(context, 2);
        mCurDayTextPaint.setTypeface(fontFace);
        mCurMonthTextPaint.setTypeface(fontFace);
        mSelectTextPaint.setTypeface(fontFace);
        mOtherMonthTextPaint.setTypeface(fontFace);
        mSchemeTextPaint.setTypeface(fontFace);
    }

    @Override
    protected void onPreviewHook() {
        // Half the smaller cell side minus 8dp, e.g. 120x100px cell at 4dp=8px gives 50-16=34px.
        radius = Math.min(mItemWidth, mItemHeight) / 2 - 2 * padding;
        // Only mSchemePaint's style is changed; its color is later copied into mSchemeTextPaint.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Fills with circlePaint when isCurrentDay() is true, otherwise strokes with
        // mSelectedPaint; returning true keeps the selected state of the cell.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
        if (calendar.isCurrentDay()) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        } else {
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is the inherited text baseline offset, not the x parameter.
        float baselineY = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Scheme text uses mSchemePaint's color so it matches the scheme ring.
        mSchemeTextPaint.setColor(mSchemePaint.getColor());
        // Draws the circle before the text so the number stays on top.
        if (calendar.isCurrentDay()) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSelectTextPaint);
        } else if(hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint));
        } else if (calendar.isCurrentMonth()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
        }
        // One-pixel-wide separator across the top of the cell.
        canvas.drawLine(x - 0, y, x + mItemWidth + 0, y, linePaint);
    }

}
