/*
 * Shows an attendance summary on a calendar, either for one person (argument type 0) or for a
 * class (any other type). initView asks HomeAttendancePresenter for the data, and the presenter
 * answers through the HomeAttendanceView methods. Those call updateCalendar to set the calendar
 * style, counts and header click target, then mark dates as colored schemes. In class mode a
 * clicked date reloads the class data for that day, and holiday dates are blocked from selection.
 * Each load result, success or error, is passed on to an optional OnHomeLoadListener.
 */
package com.jd.mooqi.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jd.common.util.CustomSpannableUtils;
import com.jd.common.util.TimeUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.home.OnHomeLoadListener;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.attendance.ClassAttendanceModel;
import com.jd.mooqi.user.attendance.PersonAttendanceModel;
import com.jd.mooqi.user.attendance.widget.PersonHomeMonthView;
import com.jd.mooqi.user.attendance.widget.TeacherHomeMonthView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAttendanceFragment extends BaseFragment implements CalendarView.OnCalendarInterceptListener, HomeAttendanceView {

    @BindView(R.id.attendance_container)
    View mAttendanceContainer;
    @BindView(R.id.attendance_header)
    CustomToolbar mAttendanceHeader;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.tv_count_total)
    TextView mTvCountTotal;
    @BindView(R.id.tv_count_real)
    TextView mTvCountReal;
    @BindView(R.id.tv_current_day)
    TextView mTvCurrentDay;
    @BindView(R.id.attendance_mark)
    View mAttendanceMark;
    @BindView(R.id.tv_attendance_tip)
    TextView mAttendanceHeaderTip;
    @BindView(R.id.tv_count_real_tip)
    TextView mTvCountRealTip;
    @BindView(R.id.tv_count_total_tip)
    TextView mTvCountTotalTip;
    @BindView(R.id.tv_count_real_ext)
    TextView mTvCountRealExt;
    @BindView(R.id.tv_count_total_ext)
    TextView mTvCountTotalExt;

    private OnHomeLoadListener loadListener;

    /**
     * Class mode scrolls to the current date only while this is true; it is cleared after the
     * first class update, so later day reloads leave the calendar where the user is.
     */
    private boolean firstLoad = true;
    /**
     * Read from the "extra_type" argument: 0 selects person mode, and any other value selects
     * class mode.
     */
    int type;
    /**
     * Latest class data, read by onCalendarIntercept; it is null until the first class result
     * arrives.
     */
    private ClassAttendanceModel classAttendance;

    @Override
    protected BasePresenter createPresenter() {
        return createHomeAttendancePresenter();
    }

    /**
     * initView reads this bundle, so extra must be non-null and should carry "extra_type"; without
     * that key the fragment defaults to person mode.
     */
    public static HomeAttendanceFragment newInstance(Bundle extra) {
        HomeAttendanceFragment fragment = new HomeAttendanceFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_attendance;
    }

    @Override
    protected void initView() {

        this.type = getArguments().getInt("extra_type", 0);

        // The container stays hidden until updateCalendar shows it, and the error callbacks hide
        // it again.
        mAttendanceContainer.setVisibility(View.GONE);
        mAttendanceHeader.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Class mode starts with an empty date and "month" granularity; day reloads come from the
        // select listener set in updateCalendar.
        if (this.type == 0) {
            ((HomeAttendancePresenter)presenter).loadPersonAttendance();
        } else {
            ((HomeAttendancePresenter)presenter).loadClassAttendance("", "month");
        }
    }

    /**
     * Protected, so a subclass can return its own presenter; initView casts presenter to this
     * type.
     */
    protected HomeAttendancePresenter createHomeAttendancePresenter(){
        return new HomeAttendancePresenter(this);
    }

    @Override
    public void showPersonAttendance(PersonAttendanceModel person) {
        // A null result leaves the container hidden but still reports success to the listener.
        if (person != null){
            updateCalendar(0, person.currentTime, person.totalNum, person.currentNum);
            markAttendanceDates(person);
        }
        if (this.loadListener != null) this.loadListener.onLoadSuccess();
    }

    @Override
    public void showPersonError(String msg) {
        mAttendanceContainer.setVisibility(View.GONE);
        if (this.loadListener != null) this.loadListener.onLoadError();
    }

    @Override
    public void showClassAttendance(ClassAttendanceModel classAttendanceModel) {
        updateCalendar(1, classAttendanceModel.sysTime, classAttendanceModel.shouldTotalNum,
                classAttendanceModel.realTotalNum);
        // Stored so onCalendarIntercept can test dates against this result's holiday list.
        this.classAttendance = classAttendanceModel;
        markClassHolidays(classAttendanceModel);
        if (this.loadListener != null) this.loadListener.onLoadSuccess();
    }

    @Override
    public void showClassError(String msg) {
        mAttendanceContainer.setVisibility(View.GONE);
        if (this.loadListener != null) this.loadListener.onLoadError();
    }

    /**
     * type 1 sets up class mode and any other value person mode. sysTime must be in TimeUtil's
     * default format and falls back to now when empty. Listeners are set again on each call,
     * replacing the previous ones.
     */
    private void updateCalendar(int type, String sysTime, int totalNum, int realNum) {
        mAttendanceContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(sysTime)) sysTime = TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.getDefaultFormat());
        setCurrentDate(sysTime);
        GregorianCalendar date = TimeUtil.parseDate(sysTime);
        int year = TimeUtil.getYear(date), month = TimeUtil.getMonth(date), day = TimeUtil.getDay(date);
        if (type == 1){
            mAttendanceMark.setVisibility(View.GONE);

            // Single select mode with teacher views for both month and week; the intercept
            // listener keeps holidays from being picked.
            mCalendarView.setSelectSingleMode();
            mCalendarView.setMonthView(TeacherHomeMonthView.class);
            mCalendarView.setWeekView(TeacherHomeMonthView.class);
            mCalendarView.setOnCalendarInterceptListener(this);

            // 跳至当前日期
            if (firstLoad) mCalendarView.scrollToCalendar(year, month, day);

            // Counts use the person unit here and the day unit in person mode.
            setTotalCount(R.string.attendance_p_total, R.string.person, totalNum);
            setRealCount(R.string.attendance_p_real, R.string.person, realNum);
            mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Only user clicks in class mode trigger a reload, and selections made in code
                    // are ignored. The date has a two-digit month and an unpadded day, so month 3
                    // and day 5 give "-03-5" after the year.
                    if (isClick && HomeAttendanceFragment.this.type == 1){
                        ((HomeAttendancePresenter)presenter).loadClassAttendance(String.format("%d-%02d-%d",
                                calendar.getYear(), calendar.getMonth(), calendar.getDay()), "day");
                    }
                }
            });
            mAttendanceHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.openClassAttendance(HomeAttendanceFragment.this.getContext());
                }
            });
            firstLoad = false;
        } else {
            mAttendanceMark.setVisibility(View.VISIBLE);
            // The tip appears only when the stored child count parses to more than 1; a
            // non-numeric value is caught and logged, leaving the tip as it was.
            String child = UserSession.getChildCount();
            try {
                if (!TextUtils.isEmpty(child) && Integer.parseInt(child) > 1) mAttendanceHeaderTip.setVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }
            mCalendarView.setMonthView(PersonHomeMonthView.class);
            mCalendarView.setWeekView(TeacherHomeMonthView.class);
            // Person mode scrolls to the date on every load, unlike class mode, which depends on
            // firstLoad.
            mCalendarView.scrollToCalendar(year, month, day);
            mCalendarView.setSelectDefaultMode();
            setTotalCount(R.string.attendance_d_total, R.string.day, totalNum);
            setRealCount(R.string.attendance_d_real, R.string.day, realNum);
            mAttendanceHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.openPersonAttendance(HomeAttendanceFragment.this.getContext());
                }
            });
        }
    }

    /**
     * 标记日期
     */
    private void markAttendanceDates(PersonAttendanceModel attendance) {
        // Entries are keyed by the Calendar's string form; the abnormal list is put second, so a
        // red entry with the same key replaces a black one.
        Map<String, Calendar> map = new HashMap<>();
        for(PersonAttendanceModel.Attendance att : attendance.attendList){
            GregorianCalendar calendar = TimeUtil.parseDate(att.clockIn);
            // GregorianCalendar.MONTH counts from 0, so 1 is added; a clock-in in March reads as 2
            // and becomes 3.
            Calendar schemeCal = createScheme(calendar.get(GregorianCalendar.YEAR),
                    calendar.get(GregorianCalendar.MONTH) + 1, calendar.get(GregorianCalendar.DATE),
                    getResources().getColor(R.color.md_black_1000));
            map.put(schemeCal.toString(), schemeCal);
        }
        for (PersonAttendanceModel.Holiday holiday : attendance.abNormalList){
            GregorianCalendar calendar = TimeUtil.parseDate(holiday.date);
            Calendar schemeCal = createScheme(TimeUtil.getYear(calendar),
                    TimeUtil.getMonth(calendar), TimeUtil.getDay(calendar),
                    getResources().getColor(R.color.commonRed));
            map.put(schemeCal.toString(), schemeCal);
        }
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Builds a library Calendar carrying only a date and a scheme color; onCalendarIntercept also
     * uses it with color 0 just to get a comparable string.
     */
    private Calendar createScheme(int year, int month, int day, int color){
        Calendar schemeCal = new Calendar();
        schemeCal.setYear(year);
        schemeCal.setMonth(month);
        schemeCal.setDay(day);
        schemeCal.setSchemeColor(color);
        return schemeCal;
    }

    public void setCurrentDate(String sysTime) {
        // The text is the date in the pattern yyyy年MM月dd日, then three spaces, then the weekday
        // computed from the same default-format sysTime; its digits are then highlighted.
        String currentDay = TimeUtil.formatDate(sysTime, "yyyy年MM月dd日")
                + "   " + TimeUtil.getWeekDay(sysTime, TimeUtil.getDefaultFormat());
        mTvCurrentDay.setText(CustomSpannableUtils.highlightDigits(getContext(), currentDay));
        mTvMonth.setText(TimeUtil.getMonthText(sysTime));
    }

    /**
     * total and totalExt are string resource ids for the label and the unit; count is shown as
     * plain text.
     */
    public void setTotalCount(int total, int totalExt, int count) {
        mTvCountTotalTip.setText(total);
        mTvCountTotalExt.setText(totalExt);
        mTvCountTotal.setText(String.valueOf(count));
    }

    public void setRealCount(int real, int realExt, int count) {
        mTvCountRealTip.setText(real);
        mTvCountRealExt.setText(realExt);
        mTvCountReal.setText(String.valueOf(count));
    }

    public void setLoadListener(OnHomeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 拦截不可以的日期选择
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // The holiday list is rebuilt on each call and compared by string form, so a date is
        // intercepted exactly when it matches a holiday of the latest class data. With no data
        // yet, nothing is intercepted.
        List<String> holiday = new ArrayList<>();
        if (classAttendance != null && classAttendance.holidayList != null) {
            for (ClassAttendanceModel.Holiday item : classAttendance.holidayList) {
                GregorianCalendar date = TimeUtil.parseDate(item.date);
                holiday.add(createScheme(TimeUtil.getYear(date), TimeUtil.getMonth(date), TimeUtil.getDay(date), 0).toString());
            }
        }
        return holiday.contains(calendar.toString());
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    /**
     * Replaces the calendar's scheme map with grey marks, one per holiday date, keyed by the
     * Calendar's string form.
     */
    private void markClassHolidays(ClassAttendanceModel classAttendance) {

        Map<String, Calendar> map = new HashMap<>();
        for(ClassAttendanceModel.Holiday holiday : classAttendance.holidayList){
            GregorianCalendar calendar = TimeUtil.parseDate(holiday.date);
            Calendar schemeCal = createScheme(TimeUtil.getYear(calendar),
                    TimeUtil.getMonth(calendar), TimeUtil.getDay(calendar),
                    getResources().getColor(com.jd.common.R.color.md_grey_888));
            map.put(schemeCal.toString(), schemeCal);
        }
        mCalendarView.setSchemeDate(map);
    }
}
