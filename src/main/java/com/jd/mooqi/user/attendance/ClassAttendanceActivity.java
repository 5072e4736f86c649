/*
 * Shows class attendance for a month or a single day: a calendar, the total and present head
 * counts, and one row per class whose click opens that class's own record list. Every request goes
 * through AttendancePresenter.loadClassAttendance with a date string and a mode of "month" or
 * "day". Answers come back through showAttendance, showNoNetwork or showError. In each
 * current-month answer the server time sets currentDate, and onMonthChanged compares each paged
 * month with it to set customMonth, which decides whose month showAttendance displays. Holiday
 * dates from the latest answer both mark the calendar and drive the intercept check, and a search
 * fragment is added hidden and then shown or hidden by the toolbar's right button, back and
 * onStop.
 */
package com.jd.mooqi.user.attendance;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jd.common.util.LogUtil;
import com.jd.common.util.TimeUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.user.attendance.widget.AttendanceMonthView;
import com.jd.mooqi.user.attendance.widget.AttendanceWeekView;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassAttendanceActivity extends BaseAttendanceActivity implements CalendarView.OnCalendarInterceptListener, ClassAttendanceView {
    @BindView(R.id.attendance_container)
    View mAttendanceContainer;
    @BindView(R.id.rv)
    RecyclerView mRvClassAttendance;

    ClassAttendanceAdapter adapter;
    AttendanceSearchFragment searchFragment;
    /**
     * True while the calendar shows a month other than currentDate's; selectedYear and
     * selectedMonth then hold that month, and showAttendance uses them instead of currentDate.
     */
    private boolean customMonth;//自定义月份
    private int selectedYear;
    private int selectedMonth;
    /**
     * Whether the search fragment is showing; setSearchMode must be called after each change so
     * the toolbar matches.
     */
    boolean searching = false;
    /**
     * Latest non-null answer; onCalendarIntercept reads its holidays, so until the first answer no
     * day is intercepted.
     */
    private ClassAttendanceModel attendanceModel;

    @Override
    protected AttendancePresenter createPresenter() {
        return createAttendancePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_attendance;
    }


    protected AttendancePresenter createAttendancePresenter() {
        return new AttendancePresenter(this);
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        initToolbarListeners();
        showLoading();
        // An empty date with mode "month" is the request for currentDate's month, also used by
        // onMonthChanged, and by onRetry when currentDate is null.
        presenter.loadClassAttendance("", "month");
    }

    private void initRecyclerView() {
        mRvClassAttendance.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassAttendanceAdapter(this);
        mRvClassAttendance.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ClassAttendanceModel.ClassAttendanceDetail>() {
            @Override
            public void onItemClick(View view, ClassAttendanceModel.ClassAttendanceDetail detail, int position) {
                App.openClassAttendanceList(ClassAttendanceActivity.this, detail.className, detail.classId);
            }
        });
        initSearchFragment();
    }

    private void initSearchFragment() {
        //默认隐藏搜索界面
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (searchFragment == null) {
            searchFragment = AttendanceSearchFragment.newInstance();
        }
        // Afterwards setSearchMode only shows or hides this same instance, so this method must run
        // once per activity; adding a fragment that is already added fails.
        ft.add(R.id.search_container, searchFragment, "AttendanceSearchFragment");
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // was saved, at the risk of the change being lost on restore; setSearchMode commits the
        // same way.
        ft.hide(searchFragment).commitAllowingStateLoss();
    }

    private void initToolbarListeners() {
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searching = !searching;
                setSearchMode(searching);
            }
        });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only user taps load a day; selections set from code (such as
                // mCalendarView.scrollToCalendar in showAttendance) pass isClick false and cause no
                // request.
                if (isClick) {
                    // Tapped days request mode "day"; year 2019, month 3, day 5 gives "2019-03-5",
                    // with the month padded to two digits but not the day.
                    String dateStr = String.format("%d-%02d-%d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
                    ((AttendancePresenter) presenter).loadClassAttendance(dateStr, "day");
                }
            }
        });
        mCustomToolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed lets the toolbar's back button close search first,
                // just as the system back key does.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (searching) {
            searching = false;
            setSearchMode(searching);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing while searchFragment is null; otherwise search mode shows the fragment and
     * turns the right button into a text-only cancel button, and leaving search restores the
     * attendance title and an icon-only search button.
     */
    private void setSearchMode(boolean search) {
        if (searchFragment != null) {
            if (search) {
                getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
                mCustomToolbar.setTitle(getString(R.string.attendance_search));
                TextView rightBtn = mCustomToolbar.getRightBtn();
                // Clearing the compound drawables removes the search icon so only the cancel text
                // shows.
                rightBtn.setCompoundDrawables(null, null, null, null);
                rightBtn.setText(R.string.cancel);
            } else {
                getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
                mCustomToolbar.setTitle(getString(R.string.attendance));
                TextView rightBtn = mCustomToolbar.getRightBtn();
                mCustomToolbar.setRightBtnDrawable(R.mipmap.ic_search);
                rightBtn.setText("");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen always drops search mode, so search is closed when the user returns.
        searching = false;
        setSearchMode(searching);
    }

    @Override
    void initCalendar() {
        mCalendarView.setSelectSingleMode();
        mCalendarView.setMonthView(AttendanceMonthView.class);
        mCalendarView.setWeekView(AttendanceWeekView.class);
        // Registering this activity makes onCalendarIntercept decide, for each day, whether the
        // calendar intercepts it.
        mCalendarView.setOnCalendarInterceptListener(this);
    }

    @Override
    public void showAttendance(ClassAttendanceModel attendance) {
        hideLoading();
        // A null answer only hides the loading indicator; the list, counts and marks keep their
        // previous state.
        if (attendance != null) {
            loading = false;
            attendanceModel = attendance;
            adapter.setData(attendance.detailList);
            int year;
            int month;
            // Current-month answer: show the content and take currentDate from the server's
            // sysTime, or from the device clock when sysTime is empty; formatting and then parsing
            // the clock keeps both paths on TimeUtil.parseDate.
            if (!customMonth) {
                statusLayoutManager.showSuccessLayout();
                mAttendanceContainer.setVisibility(View.VISIBLE);
                String sysTime = attendance.sysTime;
                if (!TextUtils.isEmpty(sysTime)) {
                    currentDate = TimeUtil.parseDate(sysTime);
                } else {
                    currentDate = TimeUtil.parseDate(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.getDefaultFormat()));
                }
                year = TimeUtil.getYear(currentDate);
                month = TimeUtil.getMonth(currentDate);
                int day = TimeUtil.getDay(currentDate);
                // The calendar is moved to currentDate only on the first answer, so later answers
                // do not jump away from a day the user picked.
                if (firstLoad) {
                    mCalendarView.scrollToCalendar(year, month, day);
                    firstLoad = false;
                }
            } else {
                // Paged month: the counts are labelled with the month the user moved to, and the
                // calendar scrolls to the answer's attenceDate when that date parses.
                year = selectedYear;
                month = selectedMonth;
                GregorianCalendar calendar = TimeUtil.parseDate(attendance.attenceDate);
                if (calendar != null) {
                    mCalendarView.scrollToCalendar(TimeUtil.getYear(calendar), TimeUtil.getMonth(calendar), TimeUtil.getDay(calendar));
                }
            }
            setCurrentMonth(year, month);
            updateMonthView(year, month);
            setTotalCount(R.string.attendance_p_total, R.string.person, attendance.shouldTotalNum);
            setRealCount(R.string.attendance_p_real, R.string.person, attendance.realTotalNum);
            setSchemeDates(attendance);

        }
    }

    @Override
    protected View getTargetView() {
        return mAttendanceContainer;
    }


    @Override
    public void showNoNetwork() {
        hideLoading();
        loading = false;
        statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        loading = false;
        showToast(msg);
    }

    @Override
    protected void onRetry() {
        // Retry asks again for currentDate's month with a full date, e.g. 5 March 2019 gives
        // "2019-03-5"; when currentDate is null the empty-date request is repeated.
        showLoading();
        if (currentDate != null) {
            String dateStr = String.format("%d-%02d-%d", TimeUtil.getYear(currentDate), TimeUtil.getMonth(currentDate), TimeUtil.getDay(currentDate));
            presenter.loadClassAttendance(dateStr, "month");
        } else {
            presenter.loadClassAttendance("", "month");
        }
    }

    @Override
    protected void onMonthChanged(int year, int month) {
        // Paging to currentDate's own month clears customMonth; e.g. with currentDate in March
        // 2019, paging to April 2019 sets customMonth with selectedYear 2019 and selectedMonth 4,
        // and the request below uses "2019-04-1".
        if (TimeUtil.getYear(currentDate) == year && TimeUtil.getMonth(currentDate) == month) {
            customMonth = false;
        } else {
            customMonth = true;
            selectedYear = year;
            selectedMonth = month;
        }
        if (!customMonth) {
            presenter.loadClassAttendance("", "month");
        } else {
            // Requests from the first of the month, e.g. 2019 and 3 give "2019-03-1".
            String dateStr = String.format("%d-%02d-%d", year, month, 1);
            LogUtil.d("ClassAttendanceActivity", dateStr);
            presenter.loadClassAttendance(dateStr, "month");
        }
    }

    /**
     * Intercept check: a day is flagged when its year, month and day match a holiday.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // The holiday strings are rebuilt on every call, so they follow the latest
        // attendanceModel; each check parses every holiday date again.
        List<String> holidays = new ArrayList<>();
        if (attendanceModel != null && attendanceModel.holidayList != null) {
            for (ClassAttendanceModel.Holiday holiday : attendanceModel.holidayList) {
                GregorianCalendar date = TimeUtil.parseDate(holiday.date);
                // The scheme color 0 has no effect here, since only the toString value is
                // compared.
                holidays.add(createSchemeCalendar(TimeUtil.getYear(date), TimeUtil.getMonth(date), TimeUtil.getDay(date), 0).toString());
            }
        }
        return holidays.contains(calendar.toString());
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isOutOfRange) {

    }

    /**
     * Builds a fresh map from the answer's holidays and hands it to the calendar, so marks from an
     * earlier answer are not carried over.
     */
    private void setSchemeDates(ClassAttendanceModel attendance) {
        //设置日历旁注
        Map<String, Calendar> map = new HashMap<>();
        // A month answered without a holiday list has no marks, as in the intercept check above.
        if (attendance.holidayList != null) {
            for (ClassAttendanceModel.Holiday holiday : attendance.holidayList) {
                GregorianCalendar calendar = TimeUtil.parseDate(holiday.date);
                Calendar schemeCalendar = createSchemeCalendar(TimeUtil.getYear(calendar), TimeUtil.getMonth(calendar), TimeUtil.getDay(calendar),
                        getResources().getColor(com.jd.common.R.color.md_grey_888));
                // Keys come from toString, so a holiday listed twice yields one mark.
                map.put(schemeCalendar.toString(), schemeCalendar);

            }
        }
        mCalendarView.setSchemeDate(map);
    }
}
