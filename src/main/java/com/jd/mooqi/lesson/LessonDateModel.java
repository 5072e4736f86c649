/*
 * One day for the date strip, kept as epoch milliseconds, with a yyyy-MM-dd string in time that
 * serves as the course query date, plus a selection flag.
 */
package com.jd.mooqi.lesson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LessonDateModel {
    public long millisecond;
    public String time;
    public boolean isSelected;

    public LessonDateModel(long millisecond) {
        this.millisecond = millisecond;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.time = formatter.format(new Date(millisecond));
    }

    /**
     * Starts from the weekday name, then compares today with the date, the date minus one day and
     * the date minus two days to replace it with the today, tomorrow or day-after label. For a
     * date two days ahead only the third check matches, so the result is the day-after label, a
     * space and MM-dd.
     */
    public String getDisplayTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.getDefault());
        String dispTime = formatter.format(new Date(millisecond));

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millisecond);

        Calendar today = Calendar.getInstance();
        if (isSameDay(today.getTimeInMillis(), date.getTimeInMillis())) {
            dispTime = "今天";
        }

        date.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(today.getTimeInMillis(), date.getTimeInMillis())) {
            dispTime = "明天";
        }

        date.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(today.getTimeInMillis(), date.getTimeInMillis())) {
            dispTime = "后天";
        }

        formatter = new SimpleDateFormat("MM-dd", Locale.getDefault());
        return dispTime + " " + formatter.format(new Date(millisecond));
    }

    /**
     * Same calendar day in the default time zone: equal year and equal day-of-year.
     */
    public static boolean isSameDay(long currentTime, long time) {
        Calendar currentTimeCalendar = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();

        currentTimeCalendar.setTimeInMillis(currentTime);
        timeCalendar.setTimeInMillis(time);

        return currentTimeCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR) &&
                currentTimeCalendar.get(Calendar.DAY_OF_YEAR) == timeCalendar.get(Calendar.DAY_OF_YEAR);
    }
}
