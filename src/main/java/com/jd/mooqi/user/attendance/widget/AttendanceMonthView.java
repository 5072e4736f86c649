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
 * calendar.e() is true.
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
        r.setTypeface(fontFace);
        h.setTypeface(fontFace);
        q.setTypeface(fontFace);
        i.setTypeface(fontFace);
        p.setTypeface(fontFace);
    }

    @Override
    protected void d() {
        // Half the smaller cell side minus 8dp, e.g. 120x100px cell at 4dp=8px gives 50-16=34px.
        radius = Math.min(w, v) / 2 - 2 * padding;
        // Only n's style is changed; its color is later copied into p.
        n.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void b(int w, int h) {

    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Fills with circlePaint when e() is true, otherwise strokes with o; returning true keeps
        // the selected state of the cell.
        int cx = x + w / 2;
        int cy = y + v / 2;
        o.setStyle(Paint.Style.STROKE);
        o.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
        if (calendar.e()) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        } else {
            canvas.drawCircle(cx, cy, radius, o);
        }
        return true;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // this.x is the inherited text baseline offset, not the x parameter.
        float baselineY = y + this.x;
        int cx = x + w / 2;
        int cy = y + v / 2;
        // Scheme text uses n's color so it matches the scheme ring.
        p.setColor(n.getColor());
        // Draws the circle before the text so the number stays on top.
        if (calendar.e()) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.e() ? r : q);
        } else if(hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.e() ? r : (calendar.d() ? p : i));
        } else if (calendar.d()) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.e() ? r : (calendar.d() ? h : i));
        }
        // One-pixel-wide separator across the top of the cell.
        canvas.drawLine(x - 0, y, x + w + 0, y, linePaint);
    }

}
