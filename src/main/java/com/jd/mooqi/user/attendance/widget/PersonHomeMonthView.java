/*
 * Draws month cells as a light gray band with the day number on top. The selection and scheme
 * hooks do nothing, and onPreviewHook computes no size-based state. onDrawText draws the band
 * first so the number lands over it. It then recolors the text paints and picks one based on
 * whether the day has a scheme and lies in the shown month. The constructor applies the typeface
 * to all five text paints.
 */
package com.jd.mooqi.user.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.jd.common.util.DensityUtil;
import com.jd.common.widget.CustomFontManager;

public class PersonHomeMonthView extends MonthView {

    private Paint rectPaint = new Paint();
    private Paint highlightPaint = new Paint();
    private int margin;

    public PersonHomeMonthView(Context context) {
        super(context);
        // The band is inset 4 dp from both the top and the bottom of each cell.
        margin = DensityUtil.dp2px(getContext(), 4);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(0xffEFEFEF);
        rectPaint.setAntiAlias(true);

        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(0xFFF64545);

        Typeface fontFace = CustomFontManager.getTypeface(context, 2);
        mCurDayTextPaint.setTypeface(fontFace);
        mCurMonthTextPaint.setTypeface(fontFace);
        mSelectTextPaint.setTypeface(fontFace);
        mOtherMonthTextPaint.setTypeface(fontFace);
        mSchemeTextPaint.setTypeface(fontFace);
    }

    @Override
    protected void onPreviewHook() {
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing, and onDrawText ignores isSelected, so selection leaves no mark in this
        // view.
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Example: a 60-pixel-tall cell at y = 120 with an 8-pixel margin gives a band from 128 to
        // 172 across the full cell width.
        canvas.drawRect(x, y + margin, x + mItemWidth, y + mItemHeight - margin, rectPaint);
        // Only mCurMonthTextPaint, mOtherMonthTextPaint and mSchemeTextPaint are recolored;
        // mSelectTextPaint and mCurDayTextPaint keep their own colors, though neither is used here.
        mCurMonthTextPaint.setColor(Color.GRAY);
        mOtherMonthTextPaint.setColor(Color.GRAY);
        mSchemeTextPaint.setColor(mSchemePaint.getColor());
        // Scheme days outside the shown month fall back to the gray other-month paint, so they
        // look like the other days there.
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
        }
    }
}
