/*
 * Draws month cells that show only day numbers and a thin divider along each cell's top edge. The
 * selection and scheme hooks draw nothing. onDrawText recolors the current-month, other-month and
 * selected text paints gray on every call. It then picks the scheme paint only for scheme days in
 * the shown month, so only those numbers differ from gray. The constructor sets the
 * CustomFontManager typeface on all five text paints once.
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

public class PersonAttendanceMonthView extends MonthView {

    private Paint linePaint = new Paint();

    private Paint accentPaint = new Paint();
    private int radius;

    public PersonAttendanceMonthView(Context context) {
        super(context);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xffEFEFEF);
        linePaint.setAntiAlias(true);
        // Sets the divider thickness: 1 dp converted to pixels.
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));

        accentPaint.setAntiAlias(true);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(0xFFF64545);

        Typeface fontFace = CustomFontManager.getTypeface(context, 2);
        mCurDayTextPaint.setTypeface(fontFace);
        mCurMonthTextPaint.setTypeface(fontFace);
        mSelectTextPaint.setTypeface(fontFace);
        mOtherMonthTextPaint.setTypeface(fontFace);
        mSchemeTextPaint.setTypeface(fontFace);
    }

    @Override
    protected void onPreviewHook() {
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing, and onDrawText never reads isSelected, so selected cells look like any
        // other cell.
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
        // These colors are set on every cell draw, which overrides any color the paints held
        // before.
        mCurMonthTextPaint.setColor(Color.GRAY);
        mOtherMonthTextPaint.setColor(Color.GRAY);
        mSelectTextPaint.setColor(Color.GRAY);
        // Scheme days take mSchemePaint's color, so only they differ from gray.
        mSchemeTextPaint.setColor(mSchemePaint.getColor());
        if (hasScheme) {
            // Days where isCurrentMonth() is false always use mOtherMonthTextPaint, scheme or not.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
        }
        // The divider runs the full cell width at the cell's top y, centered on that line by the 1
        // dp stroke.
        canvas.drawLine(x - 0, y, x + mItemWidth + 0, y, linePaint);
    }
}
