/*
 * Runs the profile tab and the screens behind it under Robolectric, signed in as the demo parent
 * through a direct API login against a local ApiServer that each test starts and stops. Screens
 * are opened through the tab's links (profileLink) or directly by class. They are driven with
 * clicks, sheet choices picked by their text and results handed in through the activity shadow.
 * Tests then poll with Screens.waitFor for toasts, finishing or list sizes. Where possible, a
 * result is checked twice: in UserSession, and by reading the data back from the server with a
 * fresh API call. Photo tests write small JPEGs under temp/ in external storage and pass them
 * through the app's FileProvider.
 */
package com.jd.mooqi.user.profile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.lesson.ClassModel;
import com.jd.mooqi.lesson.CourseModel;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.authorization.GetVerificationCodeActivity;
import com.jd.mooqi.user.authorization.LoginActivity;
import com.jd.mooqi.user.profile.about.AboutActivity;
import com.jd.mooqi.user.profile.appointment.AppointmentActivity;
import com.jd.mooqi.user.profile.baby.AddOrEditBabyActivity;
import com.jd.mooqi.user.profile.baby.BabyNameActivity;
import com.jd.mooqi.user.profile.baby.MyBabyActivity;
import com.jd.mooqi.user.profile.baby.MyBabyAdapter;
import com.jd.mooqi.user.profile.baby.MyBabyModel;
import com.jd.mooqi.user.profile.face.FaceSettingActivity;
import com.jd.mooqi.user.profile.face.ModifyPhoneActivity;
import com.jd.mooqi.user.profile.personal.EditPhoneActivity;
import com.jd.mooqi.user.profile.personal.EditUserNameActivity;
import com.jd.mooqi.user.profile.personal.PersonalActivity;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab and the screens behind it: personal data, babies, about, appointments, face and
 * phone settings, against the server stand-in as the demo parent.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The demo parent's phone; login with PASSWORD succeeds for it.
     */
    private static final String PARENT = "13800000000";
    /**
     * A phone the server treats as taken, so changing the parent's phone to it fails in
     * phoneMustBeGivenAndFree.
     */
    private static final String TEACHER = "13900000000";
    private static final String PASSWORD = "123456";
    private ApiServer server;

    @Before
    public void signIn() throws Exception {
        // FileProvider keeps the roots it read first, and each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The map is private and static, so it is reached by reflection and emptied before any
        // photo Uri is built.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
        // Logs in through the plain API instead of the login screen and stores the account, so
        // every test starts already signed in.
        UserSession.saveAccount(RestClient.getPlainApiService().loginByCode(PARENT, PASSWORD, "10001").toBlocking().first().data);
    }

    @After
    public void stopServer() {
        // callsThatCannotReachTheServerSayWhy stops the server itself and sets it to null.
        if (server != null) {
            server.stop();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The Intent the profile tab's link with this id starts. */
    private static Intent profileLink(int id) throws Exception {
        // A new MainActivity is opened on each call, so one call does not depend on tab state left
        // by another.
        MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.click(main.findViewById(R.id.tab_profile_layout));
        Screens.click(main.findViewById(id));
        // Returns the Intent instead of opening it, so callers can check its class or open it
        // themselves.
        return Screens.waitForNext(main);
    }

    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static View rightButton(Activity activity) {
        return ((CustomToolbar) activity.findViewById(R.id.customToolbar)).getRightBtn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the choice with this text in the bottom sheet (or dialog) on screen. */
    private static void pick(String choice) {
        // Uses the dialog shown most recently, so it must follow the click that opened the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.click(find(sheet.getWindow().getDecorView(), choice));
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView, buttons included, whose text equals the
        // choice exactly; it returns null when nothing matches.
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

    private static void waitForToast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForFinish(final Activity activity) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static void waitForRows(final RecyclerView list, final int count) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly, so the wait goes past in-between sizes, such as
                // the empty list before the load.
                return list.getAdapter().getItemCount() == count;
            }
        });
        // The list is laid out after the wait so that getChildAt sees views for the new rows.
        layout(list);
    }

    /** Lays the list out on a phone-sized screen (about six rows) so its rows exist as views. */
    private static void layout(RecyclerView list) {
        // An exact 320x480 size lays out only the rows that fit, so callers read children near the
        // top.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
    }

    /** A picture as a camera or gallery would leave it, in the FileProvider's temp folder. */
    private static Uri photo(String name) throws Exception {
        // Written under temp/ in external storage, the folder the provider's Uris map to; the
        // camera test writes there too.
        File file = new File(Environment.getExternalStorageDirectory(), "temp/" + name);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        // A real JPEG, 64x48 at quality 90, so the screen can decode it like a gallery photo.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // A content Uri rather than a file path, so the screen has to read the image through the
        // provider.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.jd.etonkids.provider", file);
    }

    private static String loggedInHead() {
        // A fresh login returns the avatar URL stored on the server, which confirms that an upload
        // reached it.
        return RestClient.getPlainApiService().loginByCode(PARENT, PASSWORD, "10001").toBlocking().first().data.head;
    }

    // ---------------------------------------------------------------- profile and personal data

    @Test
    public void profileTabShowsTheAvatarAndOpensItsLinks() throws Exception {
        MainActivity main = Screens.open(screen(MainActivity.class));
        Screens.click(main.findViewById(R.id.tab_profile_layout));
        // The tab shows the user name of the account that is signed in.
        assertEquals("家长委员会", text(main, R.id.tv_userName));

        // Each profileLink call opens its own MainActivity, so the three links are checked
        // independently.
        assertEquals(PersonalActivity.class.getName(), profileLink(R.id.ci_face).getComponent().getClassName());
        assertEquals(MyBabyActivity.class.getName(), profileLink(R.id.ll_my_baby).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), profileLink(R.id.ll_about).getComponent().getClassName());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedShownAndStored() throws Exception {
        PersonalActivity personal = Screens.open(profileLink(R.id.ci_face));
        assertEquals(PARENT, text(personal, R.id.tv_phone));
        // Kept to show that the upload changed the stored logo URL.
        String before = UserSession.getLogoUrl();

        Screens.click(personal.findViewById(R.id.ll_avatar_layout));
        // Chooses the gallery option in the avatar sheet; the screen then starts a GET_CONTENT
        // request for a result.
        pick("从相册选取");
        ShadowActivity.IntentForResult gallery = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A content Uri whose provider tells no file path, as newer galleries give.
        shadowOf(personal).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo("gallery.jpg")));

        waitForToast("修改成功");
        // The session's logo URL changed, and it matches what the server returns on a new login.
        assertFalse(before.equals(UserSession.getLogoUrl()));
        assertEquals(UserSession.getLogoUrl(), loggedInHead());
    }

    @Test
    public void cameraAsksForPermissionsThenUploadsThePhoto() throws Exception {
        PersonalActivity personal = Screens.open(screen(PersonalActivity.class));
        Screens.click(personal.findViewById(R.id.ll_avatar_layout));
        // Chooses the camera option, which asks for permissions before anything is taken.
        pick("拍摄");
        ShadowActivity.PermissionsRequest request = shadowOf(personal).getLastRequestedPermission();
        // The permission request went out with request code 3, the code that the results below
        // use.
        assertEquals(3, shadowOf(personal).getNextStartedActivityForResult().requestCode);

        // Refused, or the request cancelled (empty results): nothing is taken.
        personal.onRequestPermissionsResult(3, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denial toasts the failure text.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        personal.onRequestPermissionsResult(3, new String[0], new int[0]);
        // Neither the denial nor the empty result started the camera.
        assertNull(shadowOf(personal).getNextStartedActivityForResult());

        // The permissions are granted on the application before the granted result arrives, so
        // checks against the context agree with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        personal.onRequestPermissionsResult(3, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The Uri the camera is told to write to; its authority shows that it goes through the
        // app's FileProvider.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jd.etonkids.provider", output.getAuthority());

        // The camera writes the photo where it was told (the provider's temp folder).
        OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp/" + output.getLastPathSegment()));
        Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // No result data: the camera wrote to EXTRA_OUTPUT, so the screen reads the photo from
        // that Uri.
        shadowOf(personal).receiveResult(camera.intent, Activity.RESULT_OK, null);

        waitForToast("修改成功");
        assertEquals(UserSession.getLogoUrl(), loggedInHead());
    }

    @Test
    public void userNameKeepsItsLengthRuleAndIsSaved() throws Exception {
        EditUserNameActivity edit = Screens.open(screen(EditUserNameActivity.class));
        EditText name = (EditText) edit.findViewById(R.id.et_userName);
        // The field starts with the current user name from the session.
        assertEquals("小明妈妈", name.getText().toString());

        // One character and thirteen characters lie just outside the 2-12 rule; each is refused
        // with a toast and the screen stays open.
        for (String wrong : new String[]{"妈", "一二三四五六七八九十一二三"}) {
            name.setText(wrong);
            Screens.click(rightButton(edit));
            assertEquals("用户名长度限制为2-12个字符", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }

        // Five characters are inside the rule, so the name is saved and the screen finishes.
        name.setText("小明的妈妈");
        Screens.click(rightButton(edit));
        waitForFinish(edit);
        assertEquals("小明的妈妈", UserSession.getUserName());
    }

    @Test
    public void userNameWithQuoteAndBackslashIsSavedAsTyped() throws Exception {
        EditUserNameActivity edit = Screens.open(screen(EditUserNameActivity.class));
        ((EditText) edit.findViewById(R.id.et_userName)).setText("小明\"妈妈\"\\");
        // The quotes and the trailing backslash must reach the server unchanged; the name from the
        // server's login reply is compared, not the session.
        Screens.click(rightButton(edit));
        waitForFinish(edit);
        assertEquals("小明\"妈妈\"\\", RestClient.getPlainApiService().loginByCode(PARENT, PASSWORD, "10001").toBlocking().first().data.userName);
    }

    @Test
    public void phoneChangeIsSavedAndTurnsTheFaceGateOff() throws Exception {
        // The face gate is turned on first, so turning it off after the phone change can be seen.
        UserSession.setFaceSwitch(true);
        EditPhoneActivity edit = Screens.open(screen(EditPhoneActivity.class));
        EditText phone = (EditText) edit.findViewById(R.id.et_phone);
        assertEquals(PARENT, phone.getText().toString());

        phone.setText("13800000009");
        Screens.click(rightButton(edit));
        waitForFinish(edit);
        assertEquals("13800000009", UserSession.getPhoneNumber());
        // Changing the phone turned the face gate off.
        assertFalse(UserSession.isFaceSwitchOn(true));
        // The server now accepts a login with the new phone and reports it as the account's
        // number.
        assertEquals("13800000009", RestClient.getPlainApiService()
                .loginByCode("13800000009", PASSWORD, "10001").toBlocking().first().data.mobilePhone);
    }

    @Test
    public void phoneMustBeGivenAndFree() throws Exception {
        EditPhoneActivity edit = Screens.open(screen(EditPhoneActivity.class));
        EditText phone = (EditText) edit.findViewById(R.id.et_phone);

        phone.setText("");
        Screens.click(rightButton(edit));
        // An empty phone is rejected locally, with a toast at once and no wait for a server call.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        phone.setText(TEACHER);
        Screens.click(rightButton(edit));
        // The server refuses the taken number, so the screen stays open and the session keeps
        // PARENT.
        waitForToast("修改失败");
        assertFalse(edit.isFinishing());
        assertEquals(PARENT, UserSession.getPhoneNumber());
    }

    // ---------------------------------------------------------------- babies

    @Test
    public void aBabyIsAddedWithNameSexAndBirthdayAndListed() throws Exception {
        // Built through a controller instead of Screens.open, so pause().resume() can reload the
        // list later; the parent starts with two babies.
        ActivityController<MyBabyActivity> babies = Robolectric.buildActivity(MyBabyActivity.class, profileLink(R.id.ll_my_baby)).setup();
        RecyclerView list = (RecyclerView) babies.get().findViewById(R.id.rv);
        waitForRows(list, 2);

        Screens.click(rightButton(babies.get()));
        AddOrEditBabyActivity add = Screens.open(Screens.waitForNext(babies.get()));

        Screens.click(add.findViewById(R.id.ll_baby_name_layout));
        // The name screen is started for a result; the test opens it itself and later hands its
        // result back to the add screen.
        ShadowActivity.IntentForResult nameRequest = shadowOf(add).getNextStartedActivityForResult();
        BabyNameActivity nameScreen = Screens.open(nameRequest.intent);
        EditText name = (EditText) nameScreen.findViewById(R.id.et_baby_name);
        // A one-character name is below the 2-30 rule; a two-character name passes and closes the
        // screen.
        name.setText("刚");
        Screens.click(rightButton(nameScreen));
        assertEquals("请输入2-30个字符", ShadowToast.getTextOfLatestToast());
        name.setText("小刚");
        Screens.click(rightButton(nameScreen));
        assertTrue(nameScreen.isFinishing());
        // The result code and Intent that the name screen set are passed back to the add screen,
        // as the system would deliver them.
        shadowOf(add).receiveResult(nameRequest.intent, shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());
        assertEquals("小刚", text(add, R.id.tv_baby_name));

        Screens.click(add.findViewById(R.id.ll_baby_sex_layout));
        // Picking the female option shows it at once; it is sent as sex 1, as the listed baby
        // shows below.
        pick("女");
        assertEquals("女", text(add, R.id.tv_baby_sex));
        Screens.click(add.findViewById(R.id.ll_baby_birthday_layout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the label reads 2019-03-05.
        picker.updateDate(2019, 2, 5);
        Screens.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2019-03-05", text(add, R.id.tv_baby_birthday));

        Screens.click(rightButton(add));
        waitForFinish(add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming loads the list again, now with the new baby as the third row.
        babies.pause().resume();
        waitForRows(list, 3);
        MyBabyModel added = ((MyBabyAdapter) list.getAdapter()).getData().get(2);
        // Name, sex code and birthday are joined into one string for a single comparison.
        assertEquals("小刚 1 2019-03-05", added.babyName + " " + added.sex + " " + added.birthday);
    }

    @Test
    public void aBabyIsEditedAndItsFaceRowOpensTheCodeScreen() throws Exception {
        MyBabyActivity babies = Screens.open(screen(MyBabyActivity.class));
        RecyclerView list = (RecyclerView) babies.findViewById(R.id.rv);
        waitForRows(list, 2);
        // The second row, the baby that starts as female, born 2017-09-12.
        View xiaohong = list.getChildAt(1);
        assertEquals("小红", ((TextView) xiaohong.findViewById(R.id.tv_baby_name)).getText().toString());

        Screens.click(xiaohong.findViewById(R.id.ll_baby_name_layout));
        // Clicking the name row of a listed baby opens the add-or-edit screen in edit mode, as its
        // title shows.
        AddOrEditBabyActivity edit = Screens.open(Screens.waitForNext(babies));
        assertEquals("编辑宝宝", ((CustomToolbar) edit.findViewById(R.id.customToolbar)).getTitle().getText().toString());
        assertEquals("女 2017-09-12", text(edit, R.id.tv_baby_sex) + " " + text(edit, R.id.tv_baby_birthday));
        Screens.click(edit.findViewById(R.id.ll_baby_sex_layout));
        // Switching to male; the server stores it as sex 0, read back below.
        pick("男");
        Screens.click(rightButton(edit));
        waitForFinish(edit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        List<MyBabyModel> stored = RestClient.getPlainApiService().getBabyList(UserSession.getToken(), "10001").toBlocking().first().data;
        // Index 1 in the server's list is the same baby as the second row.
        assertEquals("0", stored.get(1).sex);

        // The row view captured before the edit is still used; its face row starts the code
        // screen.
        Screens.click(xiaohong.findViewById(R.id.ll_baby_face_layout));
        Intent code = Screens.waitForNext(babies);
        assertEquals(GetVerificationCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(2, code.getIntExtra("type", -1));
        // The face code screen gets type 2 and the baby's id as its level.
        assertEquals(Integer.parseInt(stored.get(1).id), code.getIntExtra("level", -1));
    }

    // ---------------------------------------------------------------- about

    @Test
    public void aboutShowsTheInstitutionsPictureAndText() throws Exception {
        final AboutActivity about = Screens.open(profileLink(R.id.ll_about));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the text loaded from the server is set; checking a prefix avoids
                // depending on the full text.
                return text(about, R.id.tv_about_content).startsWith("伊顿宝贝专注");
            }
        });
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_about_top).getVisibility());
    }

    // ---------------------------------------------------------------- appointments

    /** Books every course of the parent's club in the next six days; returns how many are booked. */
    private static int bookComingCourses() {
        RestClient.PlainApiService api = RestClient.getPlainApiService();
        String clubId = UserSession.getClubId();
        // Every course found is counted, whether booked earlier or here, so the result is the
        // number of rows the booked list should reach.
        int booked = 0;
        for (ClassModel schoolClass : api.getClasses(UserSession.getToken(), clubId, "10001").toBlocking().first().data) {
            // Days 1 to 6 skip today; LocalDate.toString gives the yyyy-MM-dd form sent as the
            // date.
            for (int day = 1; day <= 6; day++) {
                String date = LocalDate.now().plusDays(day).toString();
                for (CourseModel course : api.getCourses(UserSession.getUserId(), clubId, schoolClass.id, date, "10001").toBlocking().first().data) {
                    // Only courses that are not yet scheduled are booked, with status 1; courses
                    // already booked are still counted.
                    if (!course.isOnScheduled()) {
                        api.updateCourseStatus(UserSession.getUserId(), 1, course.id, "10001").toBlocking().first();
                    }
                    booked++;
                }
            }
        }
        return booked;
    }

    @Test
    public void bookedCoursesLoadByTabAndPage() throws Exception {
        int booked = bookComingCourses();
        AppointmentActivity appointments = Screens.open(screen(AppointmentActivity.class));
        RecyclerView list = (RecyclerView) appointments.findViewById(R.id.rv);
        // The booked list's first page holds 10 rows.
        waitForRows(list, 10);

        // Scrolling far past the end makes the list load further pages until every booked course
        // is shown.
        list.scrollBy(0, 100000);
        waitForRows(list, booked);

        Screens.click(appointments.findViewById(R.id.tv_finish));
        // The finished tab shows one course, marked with the finished status.
        waitForRows(list, 1);
        assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        Screens.click(appointments.findViewById(R.id.tv_prepare));
        // Back on the upcoming tab, the first page of 10 is shown again.
        waitForRows(list, 10);
    }

    @Test
    public void aBookingIsCancelledAfterTheConfirmDialog() throws Exception {
        AppointmentActivity appointments = Screens.open(screen(AppointmentActivity.class));
        final RecyclerView list = (RecyclerView) appointments.findViewById(R.id.rv);
        // The parent starts with one upcoming booking, whose status view is the cancel button.
        waitForRows(list, 1);
        final TextView status = (TextView) list.getChildAt(0).findViewById(R.id.tv_status);
        assertEquals("取消预约", status.getText().toString());

        Screens.click(status);
        // Cancelling asks for confirmation first; the positive button confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is laid out on each poll so the rebound row updates the captured status
                // view.
                layout(list);
                return "已取消".equals(status.getText().toString());
            }
        });
        // Page 1 of status-0 bookings on the server is now empty, so the cancellation reached the
        // server.
        assertTrue(RestClient.getPlainApiService().getBookedCourses(UserSession.getUserId(), 0, 1, 10, "10001")
                .toBlocking().first().data.isEmpty());
    }

    // ---------------------------------------------------------------- face and phone settings

    @Test
    public void faceSwitchAndRetakeGoThroughTheCameraCheck() throws Exception {
        ActivityController<FaceSettingActivity> controller = Robolectric.buildActivity(FaceSettingActivity.class, screen(FaceSettingActivity.class)).setup();
        FaceSettingActivity face = controller.get();
        // Creating the screen asks for the camera permission first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(face).getLastRequestedPermission().requestedPermissions[0]);
        // Discards the activity started during setup, so later getNextStartedActivity checks see
        // only what the clicks start.
        shadowOf(face).getNextStartedActivity();
        ToggleButton toggle = (ToggleButton) face.findViewById(R.id.toggle_switch);
        View retake = face.findViewById(R.id.ll_face_layout);
        // The retake row is hidden while the face gate is off.
        assertEquals(View.GONE, retake.getVisibility());

        Screens.click(toggle);
        // Without the camera permission the toggle only toasts: it stays off and starts nothing.
        assertEquals("请在设置中打开相机权限", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());
        assertNull(shadowOf(face).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(toggle);
        // With the permission, turning the gate on goes through the code screen instead of
        // switching at once.
        Intent code = shadowOf(face).getNextStartedActivity();
        assertEquals(GetVerificationCodeActivity.class.getName(), code.getComponent().getClassName());
        // Type 2 and level 0, joined into one string.
        assertEquals("2 0", code.getIntExtra("type", -1) + " " + code.getIntExtra("level", -1));
        // The toggle stays off until the face check is done.
        assertFalse(toggle.isChecked());

        // Back from the face check, which turned the gate on.
        UserSession.setFaceSwitch(true);
        // pause().resume() makes the screen read the session again, so the toggle shows as on.
        controller.pause().resume();
        assertTrue(toggle.isChecked());
        // With the gate on, the retake row opens the code screen.
        Screens.click(retake);
        assertEquals(GetVerificationCodeActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());

        // Turning the gate off needs no code: the session gate, the toggle and the retake row all
        // switch off at once.
        Screens.click(toggle);
        assertFalse(UserSession.isFaceSwitchOn(true));
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, retake.getVisibility());
    }

    @Test
    public void modifyPhoneScreenOpens() throws Exception {
        ModifyPhoneActivity modify = Screens.open(screen(ModifyPhoneActivity.class));
        assertEquals("更换绑定的手机号", text(modify, R.id.tv_modify_phone));
    }

    // ---------------------------------------------------------------- failed calls

    @Test
    public void anExpiredLoginSendsTheBabyListBackToLogin() throws Exception {
        // The server stops accepting this parent's token, so the baby list request fails as
        // expired.
        server.expireToken(PARENT);
        MyBabyActivity babies = Screens.open(screen(MyBabyActivity.class));

        Intent login = Screens.waitForNext(babies);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The stored token is cleared to an empty string.
        assertTrue(UserSession.getToken().isEmpty());
    }

    @Test
    public void callsThatCannotReachTheServerSayWhy() throws Exception {
        server.stop();
        // Set to null so that stopServer skips it.
        server = null;

        Screens.open(screen(AboutActivity.class));
        waitForToast("网络连接失败，请检查网络");
        // Cleared so the next wait cannot pass on the toast the about screen already showed.
        ShadowToast.reset();

        PersonalActivity personal = Screens.open(screen(PersonalActivity.class));
        Screens.click(personal.findViewById(R.id.ll_avatar_layout));
        pick("从相册选取");
        // Here it is the upload of the picked photo that cannot reach the server.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(photo("offline.jpg")));
        waitForToast("网络连接失败，请检查网络");
    }
}
