/*
 * Sets up process-wide services once, when Android creates the application: crash reporting, push
 * registration, the file downloader and the image loader for zoomed previews. It also keeps a
 * static handle to itself for code that has no Context. Everything else is a set of static
 * launchers. Each one builds an explicit Intent for a single screen, stores that screen's
 * arguments as extras under fixed string keys, and starts it from the caller. An extra looked up
 * under a key that was never written reads back as null or the type's default. Keys are also
 * case-sensitive ("PHONE" here, "phone" elsewhere), so a key and the one its screen reads must be
 * spelled exactly alike.
 */
package com.jd.mooqi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.aibdp.jdownloader.DownloaderFactory;
import com.jd.etonkids.R;
import com.jd.mooqi.home.album.AlbumDayFolderActivity;
import com.jd.mooqi.home.album.AlbumPicturesActivity;
import com.jd.mooqi.home.album.model.AllDaysModel;
import com.jd.mooqi.home.album.model.AllMonthsModel;
import com.jd.mooqi.home.coach.CoachActivity;
import com.jd.mooqi.home.coach.CoachDetailActivity;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.mooqi.home.video.VideoActivity;
import com.jd.mooqi.home.video.VideoPlayerActivity;
import com.jd.mooqi.html5.Html5Activity;
import com.jd.mooqi.html5.Html5UrlActivity;
import com.jd.mooqi.image.GlideSimpleLoader;
import com.jd.mooqi.user.album.AlbumAllPhotoActivity;
import com.jd.mooqi.user.album.CreateDynamicAlbumActivity;
import com.jd.mooqi.user.album.DynamicAlbumPreviewActivity;
import com.jd.mooqi.user.attendance.ClassAttendanceActivity;
import com.jd.mooqi.user.attendance.ClassAttendanceListActivity;
import com.jd.mooqi.user.attendance.PersonAttendanceActivity;
import com.jd.mooqi.user.authorization.AgreementActivity;
import com.jd.mooqi.user.authorization.FaceUploadOrCheckActivity;
import com.jd.mooqi.user.authorization.GetVerificationCodeActivity;
import com.jd.mooqi.user.authorization.LoginActivity;
import com.jd.mooqi.user.authorization.ResetPswActivity;
import com.jd.mooqi.user.message.MessageActivity;
import com.jd.mooqi.user.profile.about.AboutActivity;
import com.jd.mooqi.user.profile.baby.AddOrEditBabyActivity;
import com.jd.mooqi.user.profile.baby.BabyNameActivity;
import com.jd.mooqi.user.profile.baby.MyBabyActivity;
import com.jd.mooqi.user.profile.baby.MyBabyModel;
import com.jd.mooqi.user.profile.club.ClubActivity;
import com.jd.mooqi.user.profile.personal.PersonalActivity;
import com.jd.push.lib.MixPushManager;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.weltetia.jdpush_new.PushIntentService;

/**
 * getInstance returns null until Android has created this class as the process's Application and
 * run onCreate.
 */
public class App extends Application {

    //构建一个全局的ApplicationContext，当前这个App类为此Application逻辑上的子类
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below, so anything those calls start that uses
        // getInstance already gets this object.
        instance = this;

        //崩溃日志上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //推送：推送进程把消息交给 PushIntentService
        MixPushManager.register(this, PushIntentService.class);

        // 相册保存图片的下载器，大图预览的图片加载
        DownloaderFactory.init(this);
        // The preview library draws its images through the loader given here, so this needs to run
        // before any preview opens.
        ZoomMediaLoader.getInstance().init(new GlideSimpleLoader());
    }

    /**
     * Typed as Context, so callers get the application context, which outlives every Activity; it
     * is null before onCreate.
     */
    public static Context getInstance() {
        return instance;
    }


    /**
     * The three values are gathered in a Bundle and merged in with one putExtras call, which
     * stores them exactly as three putExtra calls would.
     */
    public static void startVideoPlayer(Context context, String url, String title, boolean isLive) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("is_live", isLive);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Adds no flags and leaves the caller running, unlike backToMain.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The key is upper-case "PHONE" here, while the face and verification-code launchers use
     * lower-case "phone".
     */
    public static void startResetPsw(Context context, String phone) {
        Intent intent = new Intent(context, ResetPswActivity.class);
        intent.putExtra("PHONE", phone);
        context.startActivity(intent);
    }

    /**
     * Here "FROM" carries a String, whereas startLogin stores an int under the same key name.
     */
    public static void startClub(Context context, String account, String from) {
        Intent intent = new Intent(context, ClubActivity.class);
        intent.putExtra("ACCOUNT", account);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    public static void startCoach(Context context, String clubId) {
        Intent intent = new Intent(context, CoachActivity.class);
        intent.putExtra("club_id", clubId);
        context.startActivity(intent);
    }

    /**
     * The coach object must be a type putExtra accepts, such as Parcelable or Serializable,
     * because it is copied into the Intent.
     */
    public static void startCoachDetail(Context context, CoachModel coachModel) {
        Intent intent = new Intent(context, CoachDetailActivity.class);
        intent.putExtra("coach", coachModel);
        context.startActivity(intent);
    }

    public static void startVideo(Context context, String clubId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("club_id", clubId);
        context.startActivity(intent);
    }

    public static void startAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void startFaceUploadOrCheck(Context context, String phone, int type, int level) {
        Intent intent = new Intent(context, FaceUploadOrCheckActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        context.startActivity(intent);
    }

    public static void startHtml5(Context context, int id) {
        Intent intent = new Intent(context, Html5Activity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    public static void startLogin(Context context, int from) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    public static void startAgreement(Context context) {
        Intent intent = new Intent(context, AgreementActivity.class);
        context.startActivity(intent);
    }

    /**
     * When phone is null or "", no "phone" extra is written at all, so the screen reads null
     * rather than an empty string.
     */
    public static void startGetVerificationCode(Context context, int type, int level, String phone) {
        Intent intent = new Intent(context, GetVerificationCodeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        context.startActivity(intent);
    }

    public static void startPersonal(Context context) {
       Intent intent = new Intent(context, PersonalActivity.class);
       context.startActivity(intent);
    }


    public static void startMyBaby(Context context) {
        Intent intent = new Intent(context,MyBabyActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null model is stored as a null extra, which reads back the same as no extra.
     */
    public static void startAddOrEditBaby(Context context, MyBabyModel babyModel) {
        Intent intent = new Intent(context, AddOrEditBabyActivity.class);
        intent.putExtra("baby_model", babyModel);
        context.startActivity(intent);
    }

    /**
     * The result arrives in the calling activity's onActivityResult, tagged with the same
     * requestCode.
     */
    public static void startBabyNameForResult(Activity activity, int requestCode, String babyName) {
        Intent intent = new Intent(activity, BabyNameActivity.class);
        intent.putExtra("baby_name", babyName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCreateDynamicAlbum(Activity activity) {
        Intent intent = new Intent(activity, CreateDynamicAlbumActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Photo choice for a new dynamic album: at least picNum photos, as the template needs.
     */
    public static void startAlbumPhotoSelect(Activity activity, String albumName, String templateId, int picNum) {
        // picNum travels under "extra_max_photo_num", together with the album name and template id
        // that the photo screen needs.
        Intent intent = new Intent(activity, AlbumAllPhotoActivity.class);
        intent.putExtra("extra_album_name", albumName);
        intent.putExtra("extra_template_id", templateId);
        intent.putExtra("extra_max_photo_num", picNum);
        activity.startActivity(intent);
    }

    /**
     * Shows the album just made, with source 0: leaving it goes back to the main tabs.
     */
    public static void shareAlbum(Activity activity, String url, String albumName) {
        // albumName becomes the page title.
        openWebView(activity, url, albumName, 0);
    }

    /**
     * The page of a dynamic album; sourceType 0 returns to the main tabs on leaving, any other
     * value back to the screen that opened it.
     */
    public static void openWebView(Context context, String url, String title, int sourceType) {
        Intent intent = new Intent(context, DynamicAlbumPreviewActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_source_type", sourceType);
        context.startActivity(intent);
    }

    /**
     * The help page on making a dynamic album, served by the app server.
     */
    public static void openHelp(Activity activity) {
        Intent intent = new Intent(activity, Html5UrlActivity.class);
        // The api_base_url string resource is joined directly to the path with no separator, so
        // the resource must end with a slash.
        intent.putExtra("URL", activity.getString(R.string.api_base_url) + "dynamicAlbum/help.html");
        activity.startActivity(intent);
    }

    /**
     * Back to the main tabs, closing the screens opened above them.
     */
    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes every screen above an existing MainActivity in the task. SINGLE_TOP
        // makes that instance receive the Intent instead of being finished and recreated, so the
        // tabs keep their state.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // Finishing the caller also covers the case where it is not above MainActivity in that
        // task, which CLEAR_TOP would not reach.
        activity.finish();
    }

    public static void openClassAttendance(Context context) {
        Intent intent = new Intent(context, ClassAttendanceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Without a child the screen loads the user's children as tabs.
     */
    public static void openPersonAttendance(Context context) {
        Intent intent = new Intent(context, PersonAttendanceActivity.class);
        context.startActivity(intent);
    }

    public static void startPersonAttendance(Context context, MyBabyModel baby) {
        Intent intent = new Intent(context, PersonAttendanceActivity.class);
        // Uses the screen's own key constant, so the key here and the one the screen reads cannot
        // drift apart.
        intent.putExtra(PersonAttendanceActivity.EXTRA_BABY, baby);
        context.startActivity(intent);
    }

    /**
     * The class is identified by its id; the name is passed along with it.
     */
    public static void openClassAttendanceList(Context context, String className, String classId) {
        Intent intent = new Intent(context, ClassAttendanceListActivity.class);
        intent.putExtra("extra_class_name", className);
        intent.putExtra("extra_class_id", classId);
        context.startActivity(intent);
    }

    /**
     * The message list, where a push message link (jdkids://message) leads.
     */
    public static void openMessageCenter(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The days of one month of the photo album; month is "yyyy-MM".
     */
    public static void startAlbumDayFolder(Context context, String month, AllMonthsModel monthModel) {
        Intent intent = new Intent(context, AlbumDayFolderActivity.class);
        // Both keys are literal strings, one lower-case and one upper-case, and each must match
        // exactly what the screen reads.
        intent.putExtra("key_month_time", month);
        intent.putExtra("KEY_MONTH_MODEL", monthModel);
        context.startActivity(intent);
    }

    /**
     * The pictures of one day (dataType 1, time "yyyy-MM-dd", its day item), or of every day
     * (dataType 0, time "", no item).
     */
    public static void startAlbumDetail(Context context, int dataType, String time, AllDaysModel dayModel) {
        // All three extras are always written. For every day (dataType 0), the screen therefore
        // receives time "" and a null day item rather than missing keys.
        Intent intent = new Intent(context, AlbumPicturesActivity.class);
        intent.putExtra("data_type", dataType);
        intent.putExtra("key_album_time", time);
        intent.putExtra("key_album_day_item", dayModel);
        context.startActivity(intent);
    }
}
