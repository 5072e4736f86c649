/*
 * Stand-in for com.haibin.calendarview.Calendar (haibin CalendarView library): the day model of
 * one calendar cell, also used as a scheme entry.
 */
package com.haibin.calendarview;

public class Calendar {

    private int year;
    /** 1 to 12. */
    private int month;
    private int day;
    int schemeColor;
    /** Set by CalendarView when the scheme map holds this day. */
    boolean scheme;
    boolean currentMonth;
    boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /**
     * True when the day belongs to the month the calendar shows (not a leading or trailing day).
     */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * True when the day is today.
     */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /**
     * The key of this day in the scheme map, e.g. "20190305".
     */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
