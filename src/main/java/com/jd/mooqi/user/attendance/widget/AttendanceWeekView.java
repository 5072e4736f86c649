package com.jd.mooqi.user.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * Week strip cell; circles span two fifths of the smaller side, centered in the row.
 */
public class AttendanceWeekView extends WeekView {

    private int radius;

    public AttendanceWeekView(Context context) {
        super(context);
    }

    @Override
    protected void d() {
        // Integer division happens first, e.g. min 100 gives 100/5*2=40; min 4 gives 0.
        radius = Math.min(w, v) / 5 * 2;
        n.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + w / 2;
        // Week rows have no y origin, so the center is half the row height.
        int cy = v / 2;
        canvas.drawCircle(cx, cy, radius, o);
        return false;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x) {
        int cx = x + w / 2;
        int cy = v / 2;
        canvas.drawCircle(cx, cy, radius, n);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Baseline comes straight from the inherited offset, with no row origin added.
        float baselineY = this.x;
        int cx = x + w / 2;

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    q);
        } else if(hasScheme) {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.e() ? r : (calendar.d() ? p : p));
        } else {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.e() ? r : (calendar.d() ? h : h));
        }
    }
}
