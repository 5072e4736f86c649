/*
 * Stand-in for com.haibin.calendarview.CalendarView (haibin CalendarView library): a week-day
 * header over one month grid drawn by the MonthView subclass given with setMonthView, with day
 * selection, scheme marks and month paging.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    private MonthView mMonthView;
    /**
     * The library shows the week view only when a CalendarLayout folds the calendar to one row;
     * this stand-in has no CalendarLayout, so the class is only kept.
     */
    private Class<?> mWeekViewClass;
    /** The month shown, month 1 to 12. */
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    /** In single mode paging leaves the selection alone; by default it selects a day of the new month. */
    private boolean mSingleMode;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnCalendarInterceptListener mCalendarInterceptListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText(weekdays[i]);
            weekBar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        weekBar.setPadding(0, padding, 0, padding);
        addView(weekBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mYear = today.get(java.util.Calendar.YEAR);
        mMonth = today.get(java.util.Calendar.MONTH) + 1;
        mSelected = newDay(mYear, mMonth, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * Replaces the month grid with a new instance of cls, a MonthView subclass with a (Context)
     * constructor.
     */
    public void setMonthView(Class<?> cls) {
        MonthView monthView;
        try {
            monthView = (MonthView) cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create month view " + cls.getName(), e);
        }
        if (mMonthView != null) {
            removeView(mMonthView);
        }
        mMonthView = monthView;
        monthView.mOwner = this;
        addView(monthView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        updateMonthView();
    }

    public void setWeekView(Class<?> cls) {
        mWeekViewClass = cls;
    }

    /**
     * Shows the month of the given date and selects the day, unless it is out of range or
     * intercepted.
     */
    public void scrollToCalendar(int year, int month, int day) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        if (isIntercepted(year, month, day, false)) {
            return;
        }
        show(year, month, day, false);
    }

    public void scrollToNext() {
        scrollByMonths(1);
    }

    public void scrollToPre() {
        scrollByMonths(-1);
    }

    public void setSelectDefaultMode() {
        mSingleMode = false;
        if (mSelected == null) {
            mSelected = newDay(mYear, mMonth, defaultDay(mYear, mMonth));
            updateMonthView();
        }
    }

    public void setSelectSingleMode() {
        mSingleMode = true;
    }

    /**
     * Marks the days of the map: each value's toString() key names a day, its scheme colour is
     * handed to the month view's scheme paint.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemes = schemeDates;
        updateMonthView();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mCalendarInterceptListener = listener;
    }

    void onDayClick(Calendar calendar) {
        if (calendar.getYear() < MIN_YEAR || calendar.getYear() > MAX_YEAR) {
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        if (isIntercepted(calendar.getYear(), calendar.getMonth(), calendar.getDay(), true)) {
            return;
        }
        show(calendar.getYear(), calendar.getMonth(), calendar.getDay(), true);
    }

    boolean isSelected(Calendar calendar) {
        return mSelected != null && mSelected.toString().equals(calendar.toString());
    }

    private boolean isIntercepted(int year, int month, int day, boolean isClick) {
        if (mCalendarInterceptListener == null) {
            return false;
        }
        Calendar calendar = newDay(year, month, day);
        if (!mCalendarInterceptListener.onCalendarIntercept(calendar)) {
            return false;
        }
        mCalendarInterceptListener.onCalendarInterceptClick(calendar, isClick);
        return true;
    }

    private void scrollByMonths(int offset) {
        int index = mYear * 12 + mMonth - 1 + offset;
        int year = index / 12;
        int month = index % 12 + 1;
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        show(year, month, mSingleMode ? 0 : defaultDay(year, month), false);
    }

    /**
     * Shows the month and, when day is above 0, selects that day; then tells the listeners.
     */
    private void show(int year, int month, int day, boolean isClick) {
        boolean monthChanged = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        if (day > 0) {
            mSelected = newDay(year, month, day);
        }
        updateMonthView();
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (day > 0 && mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    /**
     * Today in the current month, otherwise the first day.
     */
    private static int defaultDay(int year, int month) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        if (today.get(java.util.Calendar.YEAR) == year && today.get(java.util.Calendar.MONTH) + 1 == month) {
            return today.get(java.util.Calendar.DAY_OF_MONTH);
        }
        return 1;
    }

    private Calendar newDay(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        java.util.Calendar today = java.util.Calendar.getInstance();
        calendar.currentDay = year == today.get(java.util.Calendar.YEAR)
                && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH);
        calendar.currentMonth = year == mYear && month == mMonth;
        Calendar scheme = mSchemes.get(calendar.toString());
        if (scheme != null) {
            calendar.scheme = true;
            calendar.setSchemeColor(scheme.schemeColor);
        }
        return calendar;
    }

    /**
     * Hands the month view the days of the shown month, padded with the days of the neighbouring
     * months that fill its first and last week (weeks start on Sunday).
     */
    private void updateMonthView() {
        if (mMonthView == null) {
            return;
        }
        java.util.Calendar day = new GregorianCalendar(mYear, mMonth - 1, 1);
        int leading = day.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int count = (leading + day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
        day.add(java.util.Calendar.DAY_OF_MONTH, -leading);
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(newDay(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                    day.get(java.util.Calendar.DAY_OF_MONTH)));
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mMonthView.setItems(items);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
