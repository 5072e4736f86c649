/*
 * Drives the attendance screens under Robolectric on a 360x800dp screen against a local ApiServer
 * started for every test; each test logs in as the parent or the teacher itself. Expected values
 * come from blocking calls made straight through RestClient.getApi. They are compared with what
 * the class calendar, the person calendar, the search, the daily class list and the home card
 * show. Calendar checks tap the month grid at computed cell positions and read day numbers back by
 * drawing the grid into a Canvas that records text by colour. Network loss is simulated through
 * the ConnectivityManager shadow, and loading is awaited through the screens' loading field.
 */
package com.jd.mooqi.user.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jd.common.util.DeviceInfoUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.common.widget.LabelsView;
import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.fragment.HomeAttendanceFragment;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.authorization.LoginActivity;
import com.jd.mooqi.user.profile.baby.MyBabyModel;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Attendance against the server stand-in: the class and person calendars, the search, the daily
 * list of a class and the home card, started with the Intents their starters write.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AttendanceTest {
    /**
     * Tests log in as PARENT for the children's calendars and as TEACHER for the class views and
     * search.
     */
    private static final String PARENT = "13800000000";
    private static final String TEACHER = "13900000000";
    /**
     * Started in startServer and stopped in stopServer around every test; unlike the login, it is
     * not left to the tests.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void login(String phone) {
        Screens.logIn(phone, "123456");
    }

    private static RestClient.Api api() {
        return RestClient.getApi();
    }

    private static String deviceId() {
        return DeviceInfoUtil.getDeviceId(app());
    }

    /** The server's answer for a child's month ("" = this month), as the screens ask for it. */
    private static PersonAttendanceModel personAttendance(String babyId, String month) {
        return api().getPersonAttendance(UserSession.getUserId(), UserSession.getUserId(), babyId,
                UserSession.getToken(), "10001", month, deviceId()).toBlocking().first().data;
    }

    /**
     * Date "" means today, and the granularity is always "day"; the screens' counts are compared
     * with these replies.
     */
    private static ClassAttendanceModel classAttendance(String date) {
        return api().getClassAttendance(UserSession.getUserId(), UserSession.getUserId(), UserSession.getToken(),
                "10001", date, "day", deviceId()).toBlocking().first().data;
    }

    private static List<MyBabyModel> babies() {
        return api().getBabyList(UserSession.getUserId(), "10001", UserSession.getToken()).toBlocking().first().data;
    }

    /**
     * Throws if the id is missing or the view is not a TextView, failing the test at that point.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Polls the activity's loading field; it only waits for a request that has already set the
     * field, and otherwise passes at once.
     */
    private static void waitUntilLoaded(final BaseAttendanceActivity activity) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.loading;
            }
        });
    }

    /** Waits for the attendance to show; the status layout stands in its place until the reply arrives. */
    private static void waitUntilShown(final Activity activity) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The container can be absent while the status layout takes its place, hence the
                // null check.
                View container = activity.findViewById(R.id.attendance_container);
                return container != null && container.isShown();
            }
        });
    }

    /** Taps a day of the shown month on the calendar's month grid (weeks start on Sunday). */
    private static void tapDay(CalendarView calendarView, LocalDate day) {
        // Child 1 of the CalendarView is taken as the month grid.
        View month = calendarView.getChildAt(1);
        layOut(month);
        // getDayOfWeek runs from 1 (Monday) to 7 (Sunday), and % 7 turns Sunday into 0 to give
        // Sunday-first columns. For a 31-day month starting on Wednesday: leading 3, day 10 at
        // index 12 (row 1, column 5), rows (3 + 31 + 6) / 7 = 5.
        int leading = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int index = leading + day.getDayOfMonth() - 1;
        int rows = (leading + day.lengthOfMonth() + 6) / 7;
        // Taps the centre of the cell: x = (5 + 0.5) * width / 7 and y = (1 + 0.5) * height / 5 in
        // the example above.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7;
        float y = (index / 7 + 0.5f) * month.getHeight() / rows;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart form a tap; idling the main looper runs the
        // work the tap posts.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger up over the view, as a user pulls at the end of a list. */
    private static void pullUp(View view) {
        // Starts at 80% of the height and moves up 30 px in each of ten steps, ending 300 px
        // higher; for a view 1000 px tall that is from 800 to 500.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(View view) {
        // Lays out only a view that has no width yet: 700 px wide exactly and height unspecified,
        // so the view picks its own height.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /** The day numbers the calendar's month grid draws in the given colour. */
    private static List<String> daysDrawnIn(CalendarView calendarView, int color) {
        View month = calendarView.getChildAt(1);
        layOut(month);
        final List<String> days = new ArrayList<>();
        final int wanted = color;
        // A Canvas subclass with no bitmap that records only drawText calls whose paint has the
        // wanted colour; all other drawing goes to the base Canvas.
        month.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getColor() == wanted) {
                    days.add(text);
                }
            }
        });
        // Sorted as strings, so "10" comes before "2"; dayNumbers sorts the same way so that the
        // two lists can be compared directly.
        Collections.sort(days);
        return days;
    }

    /**
     * Parses each ISO date and keeps only its day of the month as text, giving the same form that
     * daysDrawnIn returns.
     */
    private static List<String> dayNumbers(List<PersonAttendanceModel.Holiday> list) {
        List<String> days = new ArrayList<>();
        for (PersonAttendanceModel.Holiday holiday : list) {
            days.add(String.valueOf(LocalDate.parse(holiday.date).getDayOfMonth()));
        }
        Collections.sort(days);
        return days;
    }

    /**
     * Sets only year, month and day, which is what the onCalendarIntercept checks use.
     */
    private static Calendar calendar(LocalDate day) {
        Calendar calendar = new Calendar();
        calendar.setYear(day.getYear());
        calendar.setMonth(day.getMonthValue());
        calendar.setDay(day.getDayOfMonth());
        return calendar;
    }

    /** The same day of the month in the next month where it is no weekend day. */
    private static LocalDate sameDayOnASchoolDay(LocalDate day) {
        do {
            day = day.plusMonths(1);
        } while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY);
        return day;
    }

    /**
     * The first Monday to Friday of the month; a month starting on a Saturday gives the 3rd.
     */
    private static LocalDate firstSchoolDay(LocalDate month) {
        LocalDate day = month.withDayOfMonth(1);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    /**
     * Returns only after the first load has finished.
     */
    private static ClassAttendanceActivity openClassScreen() throws Exception {
        final ClassAttendanceActivity screen = Screens.open(new Intent(app(), ClassAttendanceActivity.class));
        waitUntilLoaded(screen);
        return screen;
    }

    private static PersonAttendanceActivity openPersonScreen(Intent intent) throws Exception {
        PersonAttendanceActivity screen = Screens.open(intent);
        waitUntilLoaded(screen);
        return screen;
    }

    /**
     * Type 0 is used for the parent's card and 1 for the teacher's. commitNow attaches the
     * fragment synchronously, so its view exists before the poll for visibility starts.
     */
    private static HomeAttendanceFragment openHomeCard(int type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        final HomeAttendanceFragment card = HomeAttendanceFragment.newInstance(args);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getView().getVisibility() == View.VISIBLE;
            }
        });
        return card;
    }

    @Test
    public void classScreenCountsEachClassAndReloadsATappedDay() throws Exception {
        login(TEACHER);
        ClassAttendanceActivity screen = openClassScreen();

        ClassAttendanceModel today = classAttendance("");
        assertEquals(String.valueOf(today.shouldTotalNum), text(screen, R.id.tv_count_total));
        assertEquals(String.valueOf(today.realTotalNum), text(screen, R.id.tv_count_real));
        // The teacher's server data has two classes.
        assertEquals(2, screen.adapter.getItemCount());
        // In the current month there is no next month to go to, so the arrow is invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_next_month).getVisibility());

        // Holidays (weekends) cannot be picked, the same day of another month can; a tapped
        // school day reloads that day's counts.
        LocalDate now = LocalDate.now();
        LocalDate holiday = LocalDate.parse(today.holidayList.get(0).date);
        LocalDate schoolDay = sameDayOnASchoolDay(holiday);
        // The holiday's exact date is intercepted, but the same day of the month in a later month
        // falling on a school day is not, so intercepting depends on the full date.
        assertTrue(screen.onCalendarIntercept(calendar(holiday)));
        assertFalse(screen.onCalendarIntercept(calendar(schoolDay)));
        // The current month's first school day is tapped, and the counts shown must change to that
        // day's reply.
        LocalDate day = firstSchoolDay(now);
        tapDay(screen.mCalendarView, day);
        ClassAttendanceModel thatDay = classAttendance(day.toString());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.tv_count_real).equals(String.valueOf(thatDay.realTotalNum));
            }
        });

        final RecyclerView rows = screen.mRvClassAttendance;
        // The rows are awaited as laid-out children, since the tap below needs a view.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        Screens.click(rows.getChildAt(0));
        Intent list = Screens.waitForNext(screen);
        assertEquals(ClassAttendanceListActivity.class.getName(), list.getComponent().getClassName());
        // The first row opens the daily list with that class's id and name as extras.
        assertEquals(thatDay.detailList.get(0).classId, list.getStringExtra("extra_class_id"));
        assertEquals(thatDay.detailList.get(0).className, list.getStringExtra("extra_class_name"));
    }

    @Test
    public void monthArrowsLoadTheOtherMonthAndBack() throws Exception {
        login(TEACHER);
        ClassAttendanceActivity screen = openClassScreen();
        LocalDate now = LocalDate.now();
        LocalDate previous = now.minusMonths(1);

        Screens.click(screen.findViewById(R.id.iv_pre_month));
        waitUntilLoaded(screen);
        // The month label pads the month to two digits, for example "%d年%02d月" gives month 3 as
        // "03".
        assertEquals(String.format("%d年%02d月", previous.getYear(), previous.getMonthValue()), text(screen, R.id.tv_year_month));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_next_month).getVisibility());
        // The previous month's counts are those the server gives for that month's first day.
        assertEquals(String.valueOf(classAttendance(previous.withDayOfMonth(1).toString()).realTotalNum),
                text(screen, R.id.tv_count_real));

        Screens.click(screen.findViewById(R.id.iv_next_month));
        waitUntilLoaded(screen);
        assertEquals(String.format("%d年%02d月", now.getYear(), now.getMonthValue()), text(screen, R.id.tv_year_month));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_next_month).getVisibility());
        assertEquals(String.valueOf(classAttendance("").realTotalNum), text(screen, R.id.tv_count_real));
    }

    @Test
    public void aMonthAnsweredWithoutHolidaysIsShown() throws Exception {
        login(TEACHER);
        ClassAttendanceActivity screen = openClassScreen();
        ClassAttendanceModel month = classAttendance("");
        // The holiday list is removed and the real count raised by one, so the value shown can
        // only come from this call and not from the earlier load.
        month.holidayList = null;
        month.realTotalNum++;
        screen.showAttendance(month);
        assertEquals(String.valueOf(month.realTotalNum), text(screen, R.id.tv_count_real));
    }

    @Test
    public void searchFindsAChildAndOpensItsCalendar() throws Exception {
        login(TEACHER);
        final ClassAttendanceActivity screen = openClassScreen();
        CustomToolbar toolbar = (CustomToolbar) screen.findViewById(R.id.customToolbar);
        // The right toolbar button shows the search fragment and changes the toolbar title.
        Screens.click(toolbar.getRightBtn());
        assertFalse(screen.searchFragment.isHidden());
        assertEquals("考勤搜索", toolbar.getTitle().getText().toString());

        EditText input = (EditText) screen.findViewById(R.id.et_search_input);
        input.setText("小");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = (RecyclerView) screen.findViewById(R.id.rv_search_result);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getVisibility() == View.VISIBLE && results.getChildCount() == 2;
            }
        });
        // The search term is stored in the session history followed by a comma.
        assertEquals("小,", UserSession.getSearchHistory());

        // The second result is expected to be the child whose calendar opens next.
        Screens.click(results.getChildAt(1));
        Intent person = Screens.waitForNext(screen);
        assertEquals(PersonAttendanceActivity.class.getName(), person.getComponent().getClassName());
        MyBabyModel baby = (MyBabyModel) person.getSerializableExtra(PersonAttendanceActivity.EXTRA_BABY);
        assertEquals("小红", baby.babyName);

        // Back leaves search mode first.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.searchFragment.isHidden());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void searchWithoutMatchesKeepsTheHistoryShowing() throws Exception {
        login(TEACHER);
        ClassAttendanceActivity screen = openClassScreen();
        Screens.click(((CustomToolbar) screen.findViewById(R.id.customToolbar)).getRightBtn());

        EditText input = (EditText) screen.findViewById(R.id.et_search_input);
        input.setText("没有这个人");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "抱歉，暂无相关数据哦~".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With no match, the history stays visible and the result list stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_search_result).getVisibility());
    }

    @Test
    public void historyKeepsTheTenNewestWithoutRepeatsAndClears() throws Exception {
        login(TEACHER);
        // A presenter with a null view is used only to save history into the session before the
        // screen reads it.
        AttendancePresenter history = new AttendancePresenter((AttendanceSearchView) null);
        for (int i = 1; i <= 11; i++) {
            history.saveSearchHistory("name" + i);
        }
        // Of the 11 names the cap of 10 drops name1, and saving name5 again moves it to the front
        // instead of repeating it: name5, name11 down to name6, then name4, name3, name2.
        history.saveSearchHistory("name5");

        ClassAttendanceActivity screen = openClassScreen();
        LabelsView labels = (LabelsView) screen.findViewById(R.id.search_history_tag);
        assertEquals(10, labels.getChildCount());
        assertEquals("name5", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("name11", ((TextView) labels.getChildAt(1)).getText().toString());
        assertEquals("name2", ((TextView) labels.getChildAt(9)).getText().toString());

        // Clearing empties the labels and sets the stored history to "".
        Screens.click(screen.findViewById(R.id.tv_history_clear));
        assertEquals(0, labels.getChildCount());
        assertEquals("", UserSession.getSearchHistory());
    }

    @Test
    public void personScreenDrawsAttendedAndMissedDaysApart() throws Exception {
        login(PARENT);
        MyBabyModel baby = babies().get(0);
        // A child passed as a Serializable extra fixes the screen on that child, so the tab bar is
        // hidden.
        PersonAttendanceActivity screen = openPersonScreen(new Intent(app(), PersonAttendanceActivity.class)
                .putExtra(PersonAttendanceActivity.EXTRA_BABY, baby));

        PersonAttendanceModel month = personAttendance(baby.id, "");
        assertEquals(baby.babyName, ((CustomToolbar) screen.findViewById(R.id.customToolbar)).getTitle().getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tb_layout).getVisibility());
        assertEquals(String.valueOf(month.totalNum), text(screen, R.id.tv_count_total));
        assertEquals(String.valueOf(month.currentNum), text(screen, R.id.tv_count_real));
        int red = screen.getResources().getColor(R.color.commonRed);
        int black = screen.getResources().getColor(R.color.md_black_1000);
        // The red day numbers must match the abnormal list exactly; for black, only the number of
        // drawn days is compared with the attend list.
        assertEquals(dayNumbers(month.abNormalList), daysDrawnIn(screen.mCalendarView, red));
        assertEquals(month.attendList.size(), daysDrawnIn(screen.mCalendarView, black).size());
    }

    @Test
    public void withoutAChildTheChildrenBecomeTabsAndEachMonthFollowsTheSelectedTab() throws Exception {
        login(PARENT);
        List<MyBabyModel> children = babies();
        // Without a child extra every child becomes a tab, and the child count is stored in the
        // session as "2".
        final PersonAttendanceActivity screen = openPersonScreen(new Intent(app(), PersonAttendanceActivity.class));
        TabLayout tabs = screen.mTabLayout;
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(children.size(), tabs.getTabCount());
        assertEquals("2", UserSession.getChildCount());
        int red = screen.getResources().getColor(R.color.commonRed);

        // A month of the first child, then the second child's tab: its current and earlier months.
        Screens.click(screen.findViewById(R.id.iv_pre_month));
        waitUntilLoaded(screen);
        // The first child's calendar was moved to the previous month; selecting the second tab
        // brings the month back to the current one.
        tabs.getTabAt(1).select();
        final String thisMonth = String.format("%d年%02d月", LocalDate.now().getYear(), LocalDate.now().getMonthValue());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.tv_year_month).equals(thisMonth);
            }
        });
        Screens.click(screen.findViewById(R.id.iv_pre_month));
        waitUntilLoaded(screen);
        LocalDate previous = LocalDate.now().minusMonths(1);
        PersonAttendanceModel month = personAttendance(children.get(1).id, previous.getYear() + "-" + previous.getMonthValue());
        assertEquals(dayNumbers(month.abNormalList), daysDrawnIn(screen.mCalendarView, red));

        // Back on this month, the first child's tab without network, then a retry.
        Screens.click(screen.findViewById(R.id.iv_next_month));
        waitUntilLoaded(screen);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed only while the first tab is selected, so that tab's load fails;
        // it is restored before the retry is tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tabs.getTabAt(0).select();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Screens.click(screen.findViewById(R.id.tv_refresh_view));
        waitUntilShown(screen);
        // After the retry the first tab is still the selected one and its current month is drawn.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(dayNumbers(personAttendance(children.get(0).id, "").abNormalList), daysDrawnIn(screen.mCalendarView, red));
    }

    @Test
    public void classListPagesThroughTheDays() throws Exception {
        login(TEACHER);
        ClassAttendanceModel.ClassAttendanceDetail detail = classAttendance("").detailList.get(0);
        final ClassAttendanceListActivity screen = Screens.open(new Intent(app(), ClassAttendanceListActivity.class)
                .putExtra("extra_class_name", detail.className).putExtra("extra_class_id", detail.classId));
        final ClassAttendanceListAdapter adapter =
                (ClassAttendanceListAdapter) ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds 10 days.
                return adapter.getItemCount() == 10;
            }
        });
        assertEquals(detail.className, ((CustomToolbar) screen.findViewById(R.id.customToolbar)).getTitle().getText().toString());

        // Scrolled to the end, a pull up loads the next page.
        ((RecyclerView) screen.findViewById(R.id.rv)).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(screen.findViewById(R.id.refreshLayout));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() == 20;
            }
        });
        List<ClassRealModel> rows = adapter.getData();
        // Dates are compared as strings: the first row of the second page must sort before the
        // last row of the first, so the pages go back in time.
        assertTrue(rows.get(9).date.compareTo(rows.get(10).date) > 0);
    }

    @Test
    public void homeCardOfAParentShowsTheChildsMonthAndOpensTheChildren() throws Exception {
        login(PARENT);
        HomeAttendanceFragment card = openHomeCard(0);

        PersonAttendanceModel month = personAttendance(babies().get(0).id, "");
        assertEquals(String.valueOf(month.totalNum), text(card.getView(), R.id.tv_count_total));
        assertEquals(String.valueOf(month.currentNum), text(card.getView(), R.id.tv_count_real));
        Screens.click(card.getView().findViewById(R.id.attendance_header));
        Intent next = Screens.waitForNext(card.getActivity());
        assertEquals(PersonAttendanceActivity.class.getName(), next.getComponent().getClassName());
        // The parent's card opens the person screen without a child, so there the children become
        // tabs.
        assertFalse(next.hasExtra(PersonAttendanceActivity.EXTRA_BABY));
    }

    @Test
    public void homeCardOfATeacherShowsTheClassTotalsAndOpensTheClassScreen() throws Exception {
        login(TEACHER);
        HomeAttendanceFragment card = openHomeCard(1);

        ClassAttendanceModel today = classAttendance("");
        assertEquals(String.valueOf(today.shouldTotalNum), text(card.getView(), R.id.tv_count_total));
        assertEquals(String.valueOf(today.realTotalNum), text(card.getView(), R.id.tv_count_real));
        Screens.click(card.getView().findViewById(R.id.attendance_header));
        Intent next = Screens.waitForNext(card.getActivity());
        assertEquals(ClassAttendanceActivity.class.getName(), next.getComponent().getClassName());

        // A holiday's day of the month is no holiday in a month where that day is a school day.
        LocalDate holiday = LocalDate.parse(today.holidayList.get(0).date);
        LocalDate schoolDay = sameDayOnASchoolDay(holiday);
        // The card follows the same holiday rule as the class screen's calendar.
        assertTrue(card.onCalendarIntercept(calendar(holiday)));
        assertFalse(card.onCalendarIntercept(calendar(schoolDay)));
    }

    @Test
    public void withoutNetworkTheScreensOfferARetry() throws Exception {
        login(TEACHER);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed before the screen opens, so the retry view is shown instead of
        // the attendance.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final ClassAttendanceActivity screen = Screens.open(new Intent(app(), ClassAttendanceActivity.class));
        View retry = screen.findViewById(R.id.tv_refresh_view);
        assertTrue(retry.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Screens.click(retry);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once the network is back, the retry loads both classes.
                return screen.adapter.getItemCount() == 2;
            }
        });
        assertTrue(screen.findViewById(R.id.attendance_container).isShown());

        // A child's calendar retries that child.
        MyBabyModel child = api().searchPerson(UserSession.getUserId(), UserSession.getUserId(), UserSession.getToken(),
                "10001", "小明", deviceId()).toBlocking().first().data.nameList.get(0);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final PersonAttendanceActivity person = Screens.open(new Intent(app(), PersonAttendanceActivity.class)
                .putExtra(PersonAttendanceActivity.EXTRA_BABY, child));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The retry reloads that same child, whose current count must then be shown.
        Screens.click(person.findViewById(R.id.tv_refresh_view));
        waitUntilShown(person);
        assertEquals(String.valueOf(personAttendance(child.id, "").currentNum), text(person, R.id.tv_count_real));
    }

    @Test
    public void failedCallsShowTheMessageOrReturnToLogin() throws Exception {
        login(PARENT);
        MyBabyModel unknown = new MyBabyModel();
        // An id the server does not know, so the person request fails with the server's message.
        unknown.id = "no-such-baby";
        PersonAttendanceActivity person = openPersonScreen(new Intent(app(), PersonAttendanceActivity.class)
                .putExtra(PersonAttendanceActivity.EXTRA_BABY, unknown));
        assertEquals("宝宝不存在", ShadowToast.getTextOfLatestToast());
        // A failure carrying a message only shows the toast, and the screen stays open.
        assertFalse(person.isFinishing());

        // With the token expired, the next request sends the user to LoginActivity and clears the
        // stored token.
        server.expireToken(PARENT);
        ClassAttendanceActivity screen = Screens.open(new Intent(app(), ClassAttendanceActivity.class));
        Intent login = Screens.waitForNext(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(UserSession.getToken().isEmpty());
    }
}
