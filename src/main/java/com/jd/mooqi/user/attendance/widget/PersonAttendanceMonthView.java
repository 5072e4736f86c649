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

/**
 * Month cell showing gray day numbers and a divider; selection and scheme backgrounds are not
 * drawn.
 */
public class PersonAttendanceMonthView extends MonthView {

    private Paint linePaint = new Paint();

    /**
     * accentPaint is configured but never used in a draw call.
     */
    private Paint accentPaint = new Paint();
    private int radius;

    public PersonAttendanceMonthView(Context context) {
        super(context);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xffEFEFEF);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));

        accentPaint.setAntiAlias(true);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(0xFFF64545);

        Typeface fontFace = CustomFontManager.getTypeface(context, 2);
        r.setTypeface(fontFace);
        h.setTypeface(fontFace);
        q.setTypeface(fontFace);
        i.setTypeface(fontFace);
        p.setTypeface(fontFace);
    }

    @Override
    protected void d() {
        // Two fifths of the smaller side, integer math, e.g. 100 gives 40.
        radius = Math.min(w, v) / 5 * 2;
        n.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void b(int w, int h) {

    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Returning true with no drawing keeps selection state without any highlight.
        return true;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = y + this.x;
        int cx = x + w / 2;
        int cy = y + v / 2;
        // Colors are reset to gray on every cell, overriding any colors set on these paints
        // elsewhere.
        h.setColor(Color.GRAY);
        i.setColor(Color.GRAY);
        q.setColor(Color.GRAY);
        // Scheme days take n's color, so only they differ from gray.
        p.setColor(n.getColor());
        if (hasScheme) {
            // Days where d() is false always use i, scheme or not.
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.d() ? p : i);
        } else {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    (calendar.d() ? h : i));
        }
        canvas.drawLine(x - 0, y, x + w + 0, y, linePaint);
    }
}
