/*
 * Shared base for the calendar attendance screens. It keeps the month header, the previous and
 * next month arrows, and two count rows with their labels. Subclasses supply initCalendar and
 * initViews, and react to month changes through onMonthChanged and the two switch hooks. The
 * loading flag blocks arrow clicks and calendar callbacks until a subclass clears it. currentDate,
 * which a subclass must set, decides whether the next-month arrow is shown.
 */
package com.jd.mooqi.user.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarView;
import com.jd.common.util.CustomSpannableUtils;
import com.jd.common.util.StatusBarUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class BaseAttendanceActivity extends BaseActivity<AttendancePresenter> {
    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.iv_pre_month)
    ImageView mIvPreMonth;
    @BindView(R.id.tv_year_month)
    TextView mTvYearMonth;
    @BindView(R.id.iv_next_month)
    ImageView mIvNextMonth;
    @BindView(R.id.tv_count_total)
    TextView mTvCountTotal;
    @BindView(R.id.tv_count_real)
    TextView mTvCountReal;
    @BindView(R.id.tv_count_total_tip)
    TextView mTvCountTotalTip;
    @BindView(R.id.tv_count_total_ext)
    TextView mTvCountTotalExt;
    @BindView(R.id.tv_count_real_tip)
    TextView mTvCountRealTip;
    @BindView(R.id.tv_count_real_ext)
    TextView mTvCountRealExt;
    /**
     * While this is true, or while currentDate is null, the calendar's month-change callbacks are
     * ignored.
     */
    protected boolean loading = true;
    /**
     * Compared against the shown month by updateMonthView. Until a subclass sets it, calendar
     * month callbacks are ignored.
     */
    protected GregorianCalendar currentDate;
    protected boolean firstLoad = true;

    @Override
    protected void initView() {
        // Tints the status bar with the shared toolbar colour before the calendar and views are
        // set up.
        StatusBarUtil.setColor(this, getResources().getColor(com.jd.common.R.color.toolbarBackgroundColor), 0);
        initCalendar();
        initViews();
        // The listener is registered last, so month changes made by initCalendar or initViews are
        // not delivered to onMonthChanged.
        setupMonthChangeListener();
    }

    abstract void initCalendar();

    abstract void initViews();

    protected void setupMonthChangeListener() {
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                if (currentDate != null && !loading) {
                    onMonthChanged(year, month);
                }
            }
        });
    }

    /**
     * Empty by default. Subclasses override it to load the newly shown month.
     */
    protected void onMonthChanged(int year, int month) {

    }

    /**
     * Clicks are ignored while loading is true, so a second arrow tap cannot start a switch before
     * the first one's answer arrives.
     */
    @OnClick({R.id.iv_pre_month, R.id.iv_next_month})
    public void doSwitchMonth(View view) {
        // Both default hooks set loading; the subclasses clear it when the month's answer (or its
        // failure) arrives.
        if (!loading) {
            switch (view.getId()) {
                case R.id.iv_next_month:
                    mCalendarView.scrollToNext();
                    onNextMonthSwitch();
                    break;
                case R.id.iv_pre_month:
                    mCalendarView.scrollToPre();
                    onPreMonthSwitch();
                    break;
            }
        }
    }

    protected void onNextMonthSwitch() {
        loading = true;
    }

    protected void onPreMonthSwitch() {
        loading = true;
    }

    public void setCurrentMonth(int year, int month) {
        // The month is zero-padded to two digits, so month 3 shows as "03" after the year. The
        // digits are then highlighted.
        String textMonth = String.format("%d年%02d月", year, month);
        mTvYearMonth.setText(CustomSpannableUtils.highlightDigits(this, textMonth));
    }

    // hides the next-month button while the shown month is the current one
    protected void updateMonthView(int y, int m) {
        // Calendar.MONTH is zero-based and m is one-based, hence the +1; MONTH 0 matches m = 1.
        // Requires currentDate to be non-null.
        if (currentDate.get(Calendar.YEAR) == y && currentDate.get(Calendar.MONTH) + 1 == m) {
            mIvNextMonth.setVisibility(View.INVISIBLE);
        } else {
            mIvNextMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * totalTip and totalResId are string resource ids given to setText(int). The count is turned
     * into a String so it is not taken as a resource id.
     */
    public void setTotalCount(int totalTip, int totalResId, int count) {
        mTvCountTotalTip.setText(totalTip);
        mTvCountTotalExt.setText(totalResId);
        mTvCountTotal.setText(String.valueOf(count));
    }

    /**
     * Same layout of arguments as setTotalCount, applied to the second count row.
     */
    public void setRealCount(int realTotalTip, int realTotalResId, int countReal) {
        mTvCountRealTip.setText(realTotalTip);
        mTvCountRealExt.setText(realTotalResId);
        mTvCountReal.setText(String.valueOf(countReal));
    }

    /**
     * Builds a marker for one calendar day in the given colour. y, m and d are copied as given,
     * with no month conversion, so callers pass the month as the calendar library expects.
     */
    protected com.haibin.calendarview.Calendar createSchemeCalendar(int y, int m, int d, int schemeColor) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(y);
        calendar.setMonth(m);
        calendar.setDay(d);
        calendar.setSchemeColor(schemeColor);
        return calendar;
    }
}
