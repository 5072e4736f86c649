/*
 * Shows one child's attendance month by month on a calendar, with total and attended day counts
 * and marks for attended and abnormal days. With a child in the intent under EXTRA_BABY, the title
 * is that child's name and the first month loads at once. Otherwise the children are loaded first
 * and shown as tabs, and selecting a tab loads that child's current month or, when another month
 * is showing, scrolls the calendar back to currentDate. Answers arrive in showAttendance, which
 * takes currentDate from the server time and uses customMonth to tell the current month from one
 * the user paged to. onMonthChanged builds a year-month request for the intent's child or the
 * selected tab's child.
 */
package com.jd.mooqi.user.attendance;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.jd.common.util.TimeUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.user.attendance.widget.AttendanceWeekView;
import com.jd.mooqi.user.attendance.widget.PersonAttendanceMonthView;
import com.jd.mooqi.user.profile.baby.MyBabyModel;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonAttendanceActivity extends BaseAttendanceActivity implements PersonAttendanceView {

    /**
     * Intent key for a Serializable MyBabyModel; when it is present the screen shows only that
     * child and builds no tabs.
     */
    public static String EXTRA_BABY = "extra_baby";

    MyBabyModel baby;

    @BindView(R.id.tb_layout)
    TabLayout mTabLayout;
    @BindView(R.id.attendance_container)
    View mAttendanceContainer;

    private boolean customMonth;//自定义月份

    /**
     * Month the user paged to; showAttendance reads it only while customMonth is true.
     */
    int selectedYear;
    int selectedMonth;


    @Override
    protected AttendancePresenter createPresenter() {
        return createAttendancePresenter();
    }

    @Override
    protected void initViews() {
        initBaby();
        initTabs();
        // Hidden until the first current-month answer, which makes it visible in showAttendance.
        mAttendanceContainer.setVisibility(View.GONE);
    }

    private void initBaby() {
        // A child passed in fixes the screen to that child; otherwise baby stays null and each
        // month is loaded for the child of the selected tab.
        if (getIntent().hasExtra(EXTRA_BABY)) {
            baby = (MyBabyModel) getIntent().getSerializableExtra(EXTRA_BABY);
        }
        if (baby != null) {
            mCustomToolbar.setTitle(baby.babyName);
            showLoading();
            // An empty date asks for the child's current month.
            presenter.loadPersonAttendance(baby.id, "");
        } else {
            mCustomToolbar.setTitle(getString(R.string.attendance));
            // The children arrive in showBabies, which builds the tabs.
            presenter.loadBabies();
        }
    }

    private void initTabs() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabSelection(tab, true);
                MyBabyModel tag = (MyBabyModel) tab.getTag();
                if (tag != null) {
                    // While another month is showing, a tab switch makes no request here; instead
                    // it scrolls the calendar back to currentDate's day.
                    if (!customMonth) {
                        showLoading();
                        ((AttendancePresenter) presenter).loadPersonAttendance(tag.id, "");
                    } else {
                        int year = TimeUtil.getYear(currentDate);
                        int month = TimeUtil.getMonth(currentDate);
                        int day = TimeUtil.getDay(currentDate);
                        mCalendarView.scrollToCalendar(year, month, day);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabSelection(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_attendance;
    }


    protected AttendancePresenter createAttendancePresenter() {
        return new AttendancePresenter(this);
    }


    @Override
    void initCalendar() {
        // Unlike the class screen, no single select mode and no intercept listener are set.
        mCalendarView.setMonthView(PersonAttendanceMonthView.class);
        mCalendarView.setWeekView(AttendanceWeekView.class);
    }

    @Override
    public void showBabies(List<MyBabyModel> babies) {
        // With no children only the loading indicator is hidden; the attendance container stays
        // hidden.
        if (babies == null || babies.size() == 0) {
            hideLoading();
        } else {
            setupTabs(babies);
        }
    }

    @Override
    public void showAttendance(PersonAttendanceModel attendance) {
        hideLoading();
        if (attendance != null) {
            loading = false;
            statusLayoutManager.showSuccessLayout();
            int year;
            int month;
            if (!customMonth) {
                // Tabs are shown only when no child came in the intent.
                if (baby == null) {
                    mTabLayout.setVisibility(View.VISIBLE);
                }
                mAttendanceContainer.setVisibility(View.VISIBLE);
                // currentDate comes from the server's currentTime, or from the device clock when
                // that is empty.
                if (!TextUtils.isEmpty(attendance.currentTime)) {
                    currentDate = TimeUtil.parseDate(attendance.currentTime);
                } else {
                    currentDate = TimeUtil.parseDate(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.getDefaultFormat()));
                }
                year = TimeUtil.getYear(currentDate);
                month = TimeUtil.getMonth(currentDate);
                int day = TimeUtil.getDay(currentDate);
                // Only the first answer moves the calendar, so later current-month answers keep
                // the day the user selected.
                if (firstLoad) {
                    mCalendarView.scrollToCalendar(year, month, day);
                    firstLoad = false;
                }
            } else {
                // Paged month: the counts are labelled with the month the user moved to.
                year = selectedYear;
                month = selectedMonth;
            }
            setCurrentMonth(year, month);
            updateMonthView(year, month);
            setTotalCount(R.string.attendance_d_total, R.string.day, attendance.totalNum);
            setRealCount(R.string.attendance_d_real, R.string.day, attendance.currentNum);
            setSchemeDates(attendance);
        }
    }


    /**
     * Marks attended days in black, then abnormal days in red. Both lists share one key per day,
     * so a day in both ends up red, and several clock-ins on one day give one mark.
     */
    private void setSchemeDates(PersonAttendanceModel attendance) {
        //设置日历旁注
        Map<String, Calendar> map = new HashMap<>();
        //考勤
        for (PersonAttendanceModel.Attendance record : attendance.attendList) {
            GregorianCalendar calendar = TimeUtil.parseDate(record.clockIn);
            Calendar schemeCalendar = createSchemeCalendar(TimeUtil.getYear(calendar), TimeUtil.getMonth(calendar), TimeUtil.getDay(calendar),
                    getResources().getColor(R.color.md_black_1000));
            map.put(schemeCalendar.toString(), schemeCalendar);

        }
        //异常考勤
        for (PersonAttendanceModel.Holiday holiday : attendance.abNormalList) {
            GregorianCalendar calendar = TimeUtil.parseDate(holiday.date);
            Calendar schemeCalendar = createSchemeCalendar(TimeUtil.getYear(calendar), TimeUtil.getMonth(calendar), TimeUtil.getDay(calendar),
                    getResources().getColor(R.color.commonRed));
            map.put(schemeCalendar.toString(), schemeCalendar);
        }
        mCalendarView.setSchemeDate(map);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        loading = false;
        showToast(msg);

    }

    private void setupTabs(List<MyBabyModel> babies) {
        // Clearing first keeps a repeated showBabies from adding the children twice.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < babies.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setTag(babies.get(i));
            // Adding the first tab selects it, so the listener from initTabs loads the first
            // child's attendance with no separate call; the custom view is set before adding
            // because that listener reads it.
            mTabLayout.addTab(tab.setCustomView(R.layout.layout_baby_top_tab));
            TextView tvBaby = (TextView) mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_baby);
            tvBaby.setText(babies.get(i).babyName);
            // One child gets a single-tab background; otherwise the first, last and middle tabs
            // get left, right and middle selectors, e.g. three children give left, middle, right.
            if (babies.size() == 1) {
                mTabLayout.setBackgroundResource(R.drawable.bg_tab_single_select);
                tvBaby.setBackgroundResource(R.color.transparent);
            } else {
                if (i == 0) {
                    tvBaby.setBackgroundResource(R.drawable.selector_tab_left);
                } else if (i == babies.size() - 1) {
                    tvBaby.setBackgroundResource(R.drawable.selector_tab_right);
                } else {
                    tvBaby.setBackgroundResource(R.drawable.selector_tab_middle);
                }
            }
        }
    }

    private void updateTabSelection(TabLayout.Tab tab, boolean selected) {
        TextView  tvBaby = (TextView) tab.getCustomView().findViewById(R.id.tv_baby);
        if (selected) {
            tvBaby.setSelected(true);
        } else {
            tvBaby.setSelected(false);
        }
    }


    @Override
    public void showNoNetwork() {
        hideLoading();
        loading = false;
        statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
    }

    @Override
    protected void onRetry() {
        // With a child from the intent, its current month is requested again; otherwise the
        // children are fetched again, and rebuilding the tabs selects the first one.
        if (baby != null) {
            showLoading();
            presenter.loadPersonAttendance(baby.id, "");
        } else {
            presenter.loadBabies();
        }
    }

    @Override
    protected View getTargetView() {
        return mAttendanceContainer;
    }

    @Override
    protected void onMonthChanged(int year, int month) {
        // Paging to currentDate's month clears customMonth; any other month sets it and is
        // remembered in selectedYear and selectedMonth.
        if (TimeUtil.getYear(currentDate) == year && TimeUtil.getMonth(currentDate) == month) {
            customMonth = false;
        } else {
            customMonth = true;
            selectedYear = year;
            selectedMonth = month;
        }
        // With tabs, the month is loaded for the child of the selected tab.
        MyBabyModel baby = this.baby;
        if (mTabLayout.getTabCount() > 0) {
            baby = (MyBabyModel) mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getTag();
        }
        // Without a child from the intent or a tab, nothing is requested.
        if (baby != null) {
            // The year-month has no padding, e.g. 2019 and 4 give "2019-4", unlike the class
            // screen's padded month.
            String dateStr = String.format("%d-%d", year, month);
            presenter.loadPersonAttendance(baby.id, dateStr);
        }
    }
}
