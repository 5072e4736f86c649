/*
 * Draws month cells with a light gray band, a red filled circle on the current day, a stroked
 * circle on other selected days, and day numbers on top. onPreviewHook runs once the item sizes
 * are known and sets the radius that the circle code reads. onDrawSelected and onDrawScheme draw
 * the band before the text. onDrawText draws the band and the current-day circle again where
 * needed, then the number, so the number sits over them.
 */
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
 * Month cell with a gray band on every day and a circle on selected days and the current day.
 */
public class TeacherHomeMonthView extends MonthView {

    private Paint rectPaint = new Paint();
    private Paint circlePaint = new Paint();
    private int radius;
    private int margin;

    public TeacherHomeMonthView(Context context) {
        super(context);
        margin = DensityUtil.dp2px(getContext(), 4);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(0xffEFEFEF);
        rectPaint.setAntiAlias(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0xFFF64545);

        Typeface fontFace = CustomFontManager.getTypeface(context, 2);
        mCurDayTextPaint.setTypeface(fontFace);
        mCurMonthTextPaint.setTypeface(fontFace);
        mSelectTextPaint.setTypeface(fontFace);
        mOtherMonthTextPaint.setTypeface(fontFace);
        mSchemeTextPaint.setTypeface(fontFace);
    }

    @Override
    protected void onPreviewHook() {
        // Example: an 80 by 100 cell with an 8-pixel margin gives 80 / 2 - 16 = 24, a circle 48
        // pixels across. Cells narrower than 4 * margin give a radius of zero or less.
        radius = Math.min(mItemWidth, mItemHeight) / 2 - 2 * margin;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Only the style is changed; mSelectedPaint keeps whatever color and stroke width it
        // already has.
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y + margin, x + mItemWidth, y + mItemHeight - margin, rectPaint);
        if (calendar.isCurrentDay()) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        } else {
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Scheme days get only the band here; their number and its color come from onDrawText.
        canvas.drawRect(x, y + margin, x + mItemWidth, y + mItemHeight - margin, rectPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The scheme text color is copied from mSchemePaint on every draw, so later changes to
        // mSchemePaint show up.
        mSchemeTextPaint.setColor(mSchemePaint.getColor());
        // The current day gets band and filled circle here, before any text.
        if (calendar.isCurrentDay()) {
            canvas.drawRect(x, y + margin, x + mItemWidth, y + mItemHeight - margin, rectPaint);
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
        // Selected days show a number even outside the shown month, unlike the last branch.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSelectTextPaint);
        } else if(hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint));
        } else {
            // Skipped for the current day, whose band was already drawn above.
            if (!calendar.isCurrentDay()) {
                canvas.drawRect(x, y + margin, x + mItemWidth, y + mItemHeight - margin, rectPaint);
            }
            // Only days where isCurrentMonth() is true show a number, so the isCurrentDay() and
            // mOtherMonthTextPaint cases in the ternary are not reached for other days.
            if (calendar.isCurrentMonth())
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                        calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
        }
    }
}
