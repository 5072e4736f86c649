/*
 * Checks whether a millisecond timestamp falls on today's date in the default time zone by
 * comparing year, month and day of month.
 */
package com.jd.common.util;

import android.text.format.Time;

public class DateUtils {

    /** 判断一个时间戳是不是今天的
     */
    public static boolean isToday(long createDate){

        Time today = new Time();
        today.set(createDate);
        int createYear = today.year;
        int createMonth = today.month;
        int createDay = today.monthDay;

        today.set(System.currentTimeMillis());
        return createYear == today.year && createMonth == today.month && createDay == today.monthDay;
    }
}
