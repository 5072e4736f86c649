package com.jd.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd", optionally followed by a time; months as
 * "yyyy-MM") and as the screens show them.
 */
public class TimeUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    private static final String MONTH_FORMAT = "yyyy-MM";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, which runs from 1 for Sunday to 7, so Sunday comes
     * first.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The pattern of a server date, "yyyy-MM-dd".
     */
    public static String getDefaultFormat() {
        return DEFAULT_FORMAT;
    }

    public static String formatTime(long time, String pattern) {
        // SimpleDateFormat is not thread-safe, so no instance is shared; each call makes its own.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" shown without seconds, e.g. "2019-03-05 08:30". Text
     * in another form is returned as it is.
     */
    public static String formatTime(String time) {
        // A date alone, or a time without seconds, fails to parse and is returned unchanged.
        Date date = parse(time, DATE_TIME_FORMAT);
        return date == null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * The calendar of a server date ("yyyy-MM-dd", anything after it is ignored), or null when
     * the text is empty or not a date.
     */
    public static GregorianCalendar parseDate(String date) {
        Date d = parse(date, DEFAULT_FORMAT);
        if (d == null) {
            return null;
        }
        // Uses the default time zone, like the format that parsed the text, so the fields match
        // the text.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        return calendar;
    }

    public static int getYear(GregorianCalendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Month of the calendar counted from 1 (March is 3).
     */
    public static int getMonth(GregorianCalendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(GregorianCalendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Current month counted from 0 like java.util.Calendar and DatePickerDialog (March is 2),
     * unlike getMonth(GregorianCalendar).
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A server date written with the given pattern, e.g. ("2019-03-05", "MM-dd") gives "03-05".
     * Text that is not a date is returned as it is.
     */
    public static String formatDate(String date, String pattern) {
        Date d = parse(date, DEFAULT_FORMAT);
        return d == null ? date : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /**
     * A server date or month for display: "2019-03-05" gives "2019年03月05日", "2019-03" gives
     * "2019年03月". Other text is returned as it is.
     */
    public static String formatDate(String date) {
        Date d = parse(date, DEFAULT_FORMAT);
        if (d != null) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(d);
        }
        // Tried only after the full date fails. "2019-03-05" would also parse here as a month, so
        // the order matters.
        d = parse(date, MONTH_FORMAT);
        return d == null ? date : new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(d);
    }

    /**
     * Day of the week of a date written with pattern, e.g. "星期二"; "" when it does not parse.
     */
    public static String getWeekDay(String date, String pattern) {
        Date d = parse(date, pattern);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The month of a server date as text, e.g. "2019-03-05" gives "3月"; "" when it does not parse.
     */
    public static String getMonthText(String date) {
        GregorianCalendar calendar = parseDate(date);
        // Counted from 1, unlike getMonth().
        return calendar == null ? "" : getMonth(calendar) + "月";
    }

    /**
     * Parses the start of text with pattern; null for null, empty or non-matching text.
     */
    private static Date parse(String text, String pattern) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            // Only a matching prefix is read, so "2019-03-05 08:30" with "yyyy-MM-dd" gives the
            // day. Parsing is lenient, so "2019-02-30" becomes March 2.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
