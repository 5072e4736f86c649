/*
 * Exercises LessonFragment inside MainActivity against a local ApiServer, logged in with the test
 * account. openLessons waits until the first day's courses are listed. pickDay and pick tap a date
 * row or a picker choice, then wait until the course ids change, so each step sees the reload its
 * own tap caused and not the old list. row lays out the window at 1080 by 1920 before each lookup,
 * so the RecyclerView binds its visible rows. Booking and cancelling go through a confirm
 * AlertDialog and end in a toast that waitForToast polls for, and one test drives CourseAdapter
 * alone to check the statuses that block booking.
 */
package com.jd.mooqi.lesson;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Lesson booking against the server stand-in, as the parent of the Wangjing club: the area, club and
 * class pickers, the date strip, the day's courses, booking and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
        Screens.logIn("13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The lesson page in the main screen, once its first day's courses are shown. */
    private static LessonFragment openLessons() throws Exception {
        // Each call builds a new MainActivity and commits the fragment to it synchronously.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LessonFragment lessons = new LessonFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lessons).commitNow();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait relies on the server listing at least one course for the first day.
                return courses(lessons).getAdapter().getItemCount() > 0;
            }
        });
        return lessons;
    }

    private static RecyclerView courses(LessonFragment lessons) {
        return (RecyclerView) lessons.getView().findViewById(R.id.course_rv);
    }

    private static String text(LessonFragment lessons, int id) {
        return ((TextView) lessons.getView().findViewById(id)).getText().toString();
    }

    /** The row at position of a list, laid out as on a phone screen. */
    private static View row(RecyclerView list, int position) {
        // The whole window is laid out on every call because the list may have been refilled since
        // the last layout; without it findViewHolderForAdapterPosition can return null.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String button(LessonFragment lessons, int position) {
        // The label of the row's booking button, which follows that course's status.
        return ((TextView) row(courses(lessons), position).findViewById(R.id.appointment_btn)).getText().toString();
    }

    /** Picks a day of the date strip (0 = today) and waits for its courses. */
    private static String pickDay(LessonFragment lessons, int position) throws Exception {
        RecyclerView dates = (RecyclerView) lessons.getView().findViewById(R.id.date_indicator_rv);
        // The day's time string is read from the date adapter before the tap and returned, so
        // tests can build the expected confirm message from it.
        String day = ((LessonDateAdapter) dates.getAdapter()).getData().get(position).time;
        // The ids are taken before the tap so the wait can tell the new day's courses from the
        // current ones. A target day whose course ids match the current ones would never satisfy
        // the wait.
        List<String> before = courseIds(lessons);
        Screens.click(row(dates, position));
        waitForOtherCourses(lessons, before);
        return day;
    }

    /** Opens the picker behind the row, taps the choice with this text and waits for its courses. */
    private static void pick(LessonFragment lessons, int row, String choice) throws Exception {
        List<String> before = courseIds(lessons);
        Screens.click(lessons.getView().findViewById(row));
        // The picker is the latest dialog, and the choice is found by exact text in its view tree.
        Screens.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
        waitForOtherCourses(lessons, before);
    }

    /**
     * A depth-first search that checks the root itself first and returns the first TextView whose
     * text matches exactly, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> courseIds(LessonFragment lessons) {
        List<String> ids = new ArrayList<>();
        for (CourseModel course : ((CourseAdapter) courses(lessons).getAdapter()).getData()) {
            ids.add(course.id);
        }
        return ids;
    }

    private static void waitForOtherCourses(final LessonFragment lessons, final List<String> before) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> now = courseIds(lessons);
                // An empty list during the reload must not count, and an unchanged list means the
                // reply has not landed yet.
                return !now.isEmpty() && !now.equals(before);
            }
        });
    }

    private static AlertDialog confirmDialog() {
        // The cast holds only after a tap that opened a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Only the latest toast is compared, so a toast with the same text left by an earlier step
     * would satisfy this at once.
     */
    private static void waitForToast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static List<String> courseNames(LessonFragment lessons) {
        List<String> names = new ArrayList<>();
        for (CourseModel course : ((CourseAdapter) courses(lessons).getAdapter()).getData()) {
            // Each entry joins start time and type name with a space. The tests compare the list's
            // toString form, for example "[10:30 蛙泳]".
            names.add(course.startTime + " " + course.typeName);
        }
        return names;
    }

    @Test
    public void picksAreaClubClassAndDayAndShowsTheDaysCourses() throws Exception {
        LessonFragment lessons = openLessons();
        // On first load each picker shows its first area, club and class from the server.
        assertEquals("朝阳区", text(lessons, R.id.area_name_tv));
        assertEquals("伊顿宝贝望京馆", text(lessons, R.id.club_name_tv));
        assertEquals("海豚班", text(lessons, R.id.class_name_tv));
        assertEquals("[09:00 自由泳, 15:00 蛙泳]", courseNames(lessons).toString());

        // Tomorrow's 09:00 lesson of this class is booked for the child.
        pickDay(lessons, 1);
        // The booked course shows the cancel label, and the other course stays bookable.
        assertEquals("取消预约", button(lessons, 0));
        assertEquals("约课", button(lessons, 1));

        // A class change reloads that class's courses. An area change resets the club to that
        // area's club and the class back to its first class, and the list then matches the one
        // shown at the start.
        pick(lessons, R.id.class_name_layout, "海豹班");
        assertEquals("[10:30 蛙泳]", courseNames(lessons).toString());
        pick(lessons, R.id.merchant_name_layout, "伊顿宝贝国贸馆");
        assertEquals("伊顿宝贝国贸馆", text(lessons, R.id.club_name_tv));
        pick(lessons, R.id.area_name_layout, "海淀区");
        assertEquals("伊顿宝贝中关村馆", text(lessons, R.id.club_name_tv));
        assertEquals("海豚班", text(lessons, R.id.class_name_tv));
        assertEquals("[09:00 自由泳, 15:00 蛙泳]", courseNames(lessons).toString());
    }

    @Test
    public void aClubWithoutClassesShowsNoCourses() throws Exception {
        LessonFragment lessons = openLessons();
        // Called directly with an empty list and no server round trip. It must set the placeholder
        // class name, clear the courses and show the empty view.
        lessons.showClasses(new ArrayList<ClassModel>());
        assertEquals("暂无班级", text(lessons, R.id.class_name_tv));
        assertEquals(0, courses(lessons).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, lessons.getView().findViewById(R.id.course_empty_view).getVisibility());
    }

    @Test
    public void booksAndCancelsAfterConfirming() throws Exception {
        LessonFragment lessons = openLessons();
        String day = pickDay(lessons, 2);

        Screens.click(row(courses(lessons), 0).findViewById(R.id.appointment_btn));
        // The message is built from the coach name, the picked day's time string, and the course's
        // start time, end time and type.
        assertEquals("是否预约王教练教师 " + day + " 09:00 - 10:00 的自由泳课程", message(confirmDialog()));
        // The positive button sends the request. Only after the success toast does the row flip to
        // the cancel label.
        Screens.click(confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("预约成功");
        assertEquals("取消预约", button(lessons, 0));

        Screens.click(row(courses(lessons), 0).findViewById(R.id.appointment_btn));
        // Only the prefix of the cancel message is checked.
        assertTrue(message(confirmDialog()).startsWith("是否取消预约王教练教师 " + day));
        Screens.click(confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("取消成功");
        assertEquals("约课", button(lessons, 0));
    }

    @Test
    public void refusedBookingShowsTheTipAndLeavesTheCourse() throws Exception {
        LessonFragment lessons = openLessons();
        pickDay(lessons, 2);
        // This is the adapter's own instance, so its status can be checked after the refusal.
        CourseModel course = ((CourseAdapter) courses(lessons).getAdapter()).getData().get(0);
        // Booked elsewhere after the list was shown: the server refuses a second booking.
        RestClient.getPlainApiService().updateCourseBooking(UserSession.getUserId(), 1, course.id, "10001")
                .toBlocking().first();

        Screens.click(row(courses(lessons), 0).findViewById(R.id.appointment_btn));
        Screens.click(confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After the refusal toast the label and the model's status both stay as before the tap.
        waitForToast("您已预约该课程");
        assertEquals("约课", button(lessons, 0));
        assertEquals(CourseModel.COURSE_STATUS_AVAILABLE, course.status);
    }

    @Test
    public void fullAndFinishedCoursesCannotBeBooked() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough as context, because the adapter is used without a
        // RecyclerView or the server.
        CourseAdapter adapter = new CourseAdapter(main);
        final List<CourseModel> asked = new ArrayList<>();
        // Every book or cancel request is recorded, and the list must stay empty for these
        // statuses.
        adapter.setStatusChangeListener(new CourseAdapter.OnCourseStatusChangeListener() {
            @Override
            public void onBook(CourseModel model) {
                asked.add(model);
            }

            @Override
            public void onCancelBook(CourseModel model) {
                asked.add(model);
            }
        });
        List<CourseModel> list = new ArrayList<>();
        // Position 0 holds the full course and position 1 the completed one.
        for (int status : new int[]{CourseModel.COURSE_STATUS_FULL, CourseModel.COURSE_STATUS_COMPLETED}) {
            CourseModel course = new CourseModel();
            course.status = status;
            list.add(course);
        }
        adapter.setData(list);

        FrameLayout parent = new FrameLayout(main);
        TextView[] buttons = new TextView[2];
        for (int i = 0; i < 2; i++) {
            // Holders are created and bound by hand against a throwaway parent. The cast matches
            // the adapter's bind signature.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder((com.yat3s.library.adapter.BaseViewHolder) holder, i);
            buttons[i] = (TextView) holder.itemView.findViewById(R.id.appointment_btn);
        }
        assertEquals("已约满", buttons[0].getText().toString());
        assertEquals("已结束", buttons[1].getText().toString());

        Screens.click(buttons[0]);
        // Tapping a full course explains why in a toast. reset clears it, so the next check shows
        // that a completed course gives no toast at all.
        assertEquals("该课程已满员", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Screens.click(buttons[1]);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(asked.isEmpty());
    }

    @Test
    public void failedLoadShowsTheError() throws Exception {
        LessonFragment lessons = openLessons();
        // The server is stopped only after the first load succeeded. The last dialog is saved so
        // the wait can spot a new one.
        server.stop();
        final Dialog before = ShadowDialog.getLatestDialog();

        RecyclerView dates = (RecyclerView) lessons.getView().findViewById(R.id.date_indicator_rv);
        // Tapping the next day starts a reload that fails.
        Screens.click(row(dates, 1));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        // Here the failure is shown as a dialog message, not as a toast.
        assertEquals("网络连接失败，请检查网络", message(ShadowDialog.getLatestDialog()));
    }
}
