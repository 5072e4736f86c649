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
 * Month cell with a light gray band behind every day and no selection drawing.
 */
public class PersonHomeMonthView extends MonthView {

    private Paint rectPaint = new Paint();
    private Paint highlightPaint = new Paint();
    private int margin;

    public PersonHomeMonthView(Context context) {
        super(context);
        // Vertical inset of the band, 4dp in pixels, applied at top and bottom.
        margin = DensityUtil.dp2px(getContext(), 4);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(0xffEFEFEF);
        rectPaint.setAntiAlias(true);

        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(0xFFF64545);

        Typeface fontFace = CustomFontManager.getTypeface(context, 2);
        r.setTypeface(fontFace);
        h.setTypeface(fontFace);
        q.setTypeface(fontFace);
        i.setTypeface(fontFace);
        p.setTypeface(fontFace);
    }

    /**
     * No radius here; nothing in this view draws a circle.
     */
    @Override
    protected void d() {
    }

    @Override
    protected void b(int w, int h) {

    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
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
        // The band is drawn first so the text paints over it.
        canvas.drawRect(x, y + margin, x + w, y + v - margin, rectPaint);
        // Only h, i and p are recolored; q and r keep their own colors, though neither is used
        // here.
        h.setColor(Color.GRAY);
        i.setColor(Color.GRAY);
        p.setColor(n.getColor());
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.d() ? p : i);
        } else {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    (calendar.d() ? h : i));
        }
    }
}
