/*
 * Drives the album screens end to end under Robolectric against a local ApiServer. Each test
 * starts that server, logs a parent or teacher in through Screens, and walks from the album
 * fragment in MainActivity to one month's days and then one day's picture grid. Each screen is
 * reached by clicking a row, taking the intent the previous activity started, building it through
 * Screens and waiting until its RecyclerView has rows or has been replaced by a status layout.
 * Some tests change server data directly, through RestClient's API service or ApiServer methods,
 * so the screens meet extra months, deletions made elsewhere or an expired token. Main-looper time
 * is advanced explicitly wherever paging, toasts, downloads or image loads depend on posted work.
 */
package com.jd.mooqi.home.album;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.aibdp.jdownloader.DownloadConfiguration;
import com.jd.common.util.PermissionUtil;
import com.jd.common.util.TimeUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.album.model.AlbumModel;
import com.jd.mooqi.home.album.presenter.AlbumPresenter;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.album.CreateDynamicAlbumActivity;
import com.jd.server.ApiServer;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.previewlibrary.GPreviewActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo album against the server stand-in: the months (the album page in the main screen),
 * the days of a month, the pictures of a day with preview, delete and save.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * The assertions below expect the server's data for this account to give two months, the
     * current one opening on a day with three pictures.
     */
    private static final String PARENT = "13800000000";
    /**
     * The assertions below expect this account's album to be empty.
     */
    private static final String TEACHER = "13900000000";
    /**
     * A fresh server per test, so pictures added or tokens expired in one test never reach
     * another.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every account here logs in with the same password.
     */
    private static void login(String phone) {
        Screens.logIn(phone, "123456");
    }

    /** The album page in the main screen, once its first load has ended. */
    private static AlbumFragment openAlbum() throws Exception {
        // setup() takes MainActivity through create, start and resume, and commitNow attaches the
        // fragment synchronously, so getView() is not null when waitLoaded reads it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlbumFragment album = AlbumFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        waitLoaded(album.getView());
        return album;
    }

    /** Waits until the list of the screen shows rows or a status layout took its place. */
    private static void waitLoaded(final View screen) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv);
                // A missing list or one detached from its parent counts as loaded, so waits also
                // end on screens that finish empty or in error; an attached list with zero items
                // keeps the wait going.
                return list == null || list.getParent() == null || list.getAdapter().getItemCount() > 0;
            }
        });
    }

    private static RecyclerView list(View screen) {
        return (RecyclerView) screen.findViewById(R.id.rv);
    }

    /** The row at position of a list, laid out as on a phone screen. */
    private static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        // Without a measure and layout pass the RecyclerView binds no holders,
        // findViewHolderForAdapterPosition returns null and itemView throws; positions must fit on
        // a 1080 by 1920 screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shows(View root, String text) {
        // A hidden view hides its whole subtree, so text inside a gone status layout never counts
        // as shown.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is exact: the whole text of one TextView must equal the wanted string.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for the toast; the clock moves on meanwhile, as the downloader batches its messages. */
    private static void waitForToast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 50 ms, so delayed posts run between checks
                // instead of the wait spinning on a frozen clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Opens the month at position of the album page and waits for its days. */
    private static AlbumDayFolderActivity openMonth(AlbumFragment album, int position) throws Exception {
        Screens.click(row(list(album.getView()), position));
        // waitForNext watches the activity hosting the fragment, since the month click starts the
        // days screen from there.
        AlbumDayFolderActivity days = Screens.open(Screens.waitForNext(album.getActivity()));
        waitLoaded(days.getWindow().getDecorView());
        return days;
    }

    private static AlbumPicturesActivity openDay(AlbumDayFolderActivity days, int position) throws Exception {
        // The click goes to the row's fl_album_day_folder frame rather than the row itself.
        Screens.click(row(list(days.getWindow().getDecorView()), position).findViewById(R.id.fl_album_day_folder));
        AlbumPicturesActivity pictures = Screens.open(Screens.waitForNext(days));
        waitLoaded(pictures.getWindow().getDecorView());
        return pictures;
    }

    private static CustomToolbar toolbar(Activity activity) {
        return (CustomToolbar) activity.findViewById(R.id.customToolbar);
    }

    /** Enters select mode and taps the pictures at these positions. */
    private static void select(AlbumPicturesActivity pictures, int... positions) {
        // The toolbar's right button switches the grid into select mode; each position is then
        // tapped once, in the order given.
        Screens.click(toolbar(pictures).getRightBtn());
        for (int position : positions) {
            Screens.click(row(list(pictures.getWindow().getDecorView()), position).findViewById(R.id.iv_album_day));
        }
    }

    private static int picturesOnServer(String day) {
        // Page 1 with a page size of 100 is fetched and awaited with toBlocking, so a day holding
        // more than 100 pictures would be counted as 100.
        return RestClient.getApiService().getAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001", day,
                "device", 1, 100).toBlocking().first().data.list.size();
    }

    @Test
    public void monthsShowTheirPicturesTheTipAndTheCreateButton() throws Exception {
        login(PARENT);
        AlbumFragment album = openAlbum();

        RecyclerView months = list(album.getView());
        // Two rows for the parent: the current month and one earlier month.
        assertEquals(2, months.getAdapter().getItemCount());
        View thisMonth = row(months, 0);
        // substring(0, 7) of the ISO date keeps the year, the dash and the two-digit month, which
        // is both the row's raw key and, once passed through TimeUtil.formatDate, the shown title.
        assertEquals(TimeUtil.formatDate(LocalDate.now().toString().substring(0, 7)), text(thisMonth, R.id.tv_album_date));
        assertEquals(View.VISIBLE, thisMonth.findViewById(R.id.iv_album_right).getVisibility());
        assertEquals(View.VISIBLE, album.getView().findViewById(R.id.ll_tip).getVisibility());
        // Showing the tip stores a time under this key, so a positive value proves the tip path
        // ran rather than just the view's default visibility.
        assertTrue(UserSession.getLong("KEY_ALBUM_SHOW_TIP_TIME") > 0);

        Screens.click(thisMonth);
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // its own click started.
        Intent next = shadowOf(album.getActivity()).getNextStartedActivity();
        assertEquals(AlbumDayFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LocalDate.now().toString().substring(0, 7), next.getStringExtra("key_month_time"));

        Screens.click(toolbar(album.getActivity()).getRightBtn());
        next = shadowOf(album.getActivity()).getNextStartedActivity();
        assertEquals(AlbumPicturesActivity.class.getName(), next.getComponent().getClassName());
        // The pictures screen is told its source through data_type: 0 when opened from the album
        // toolbar, 1 when opened from a day row.
        assertEquals(0, next.getIntExtra("data_type", -1));

        Screens.click(album.getView().findViewById(R.id.ll_create_dynamic));
        assertEquals(CreateDynamicAlbumActivity.class.getName(),
                shadowOf(album.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeachersEmptyAlbumShowsTheEmptyLayoutWithoutTheCreateButton() throws Exception {
        login(TEACHER);
        AlbumFragment album = openAlbum();

        // The teacher's album ends in the empty layout, found by its text; the create button and
        // the tip stay gone.
        assertTrue(shows(album.getView(), "暂无数据"));
        assertEquals(View.GONE, album.getView().findViewById(R.id.ll_create_dynamic).getVisibility());
        assertEquals(View.GONE, album.getView().findViewById(R.id.ll_tip).getVisibility());
    }

    @Test
    public void monthsPageUpToTheLastPage() throws Exception {
        login(PARENT);
        // Two older months are added, making four in all; the first load shows three of them, so
        // the fourth can only arrive through load more.
        server.addPictures(PARENT, LocalDate.now().minusMonths(3).withDayOfMonth(1).toString(), 1);
        server.addPictures(PARENT, LocalDate.now().minusMonths(4).withDayOfMonth(1).toString(), 2);
        AlbumFragment album = openAlbum();
        final RecyclerView months = list(album.getView());
        assertEquals(3, months.getAdapter().getItemCount());

        RefreshLayout refresh = (RefreshLayout) album.getView().findViewById(R.id.refreshLayout);
        // autoLoadMore returns true here because more pages remain and a load starts.
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return months.getAdapter().getItemCount() == 4;
            }
        });
        // Two more seconds let the refresh layout finish, after which autoLoadMore returns false,
        // showing the last page has been reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void anEmptyFurtherPageKeepsTheMonthsShown() throws Exception {
        login(PARENT);
        String day = LocalDate.now().minusMonths(4).withDayOfMonth(1).toString();
        server.addPictures(PARENT, LocalDate.now().minusMonths(3).withDayOfMonth(1).toString(), 1);
        server.addPictures(PARENT, day, 1);
        AlbumFragment album = openAlbum();
        // The only picture of the fourth month goes before the second page is asked for.
        String id = RestClient.getApiService().getAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001", day,
                "device", 1, 100).toBlocking().first().data.list.get(0).id;
        // Removing that picture directly leaves the month with nothing, so the page load more
        // fetches is empty.
        RestClient.getApiService().deleteAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001",
                "[" + id + "]", "device").toBlocking().first();

        final RefreshLayout refresh = (RefreshLayout) album.getView().findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // State None means the load-more run has finished, whatever it returned.
                return refresh.getState() == RefreshState.None;
            }
        });
        // The empty page must not replace the three months already shown with the empty layout.
        assertFalse(shows(album.getView(), "暂无数据"));
        assertEquals(3, list(album.getView()).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryLoadsAgain() throws Exception {
        login(PARENT);
        // Expiring the token makes the first days request fail, so the screen opens in its error
        // layout.
        server.expireToken(PARENT);
        // A bare Activity serves as the launcher, so the days screen opens without going through
        // the album.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        App.startAlbumDayFolder(from, LocalDate.now().toString().substring(0, 7), null);
        AlbumDayFolderActivity days = Screens.open(shadowOf(from).getNextStartedActivity());
        final View screen = days.getWindow().getDecorView();
        waitLoaded(screen);
        assertTrue(shows(screen, "加载失败了"));

        // A fresh login gives a valid token again before retry is tapped.
        UserSession.logout();
        login(PARENT);
        Screens.click(screen.findViewById(R.id.tv_refresh_view));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is null while the error layout stands; retry succeeds once the same 3 +
                // 1 items as a normal open appear.
                return list(screen) != null && list(screen).getAdapter().getItemCount() == 3 + 1;
            }
        });
    }

    @Test
    public void daysOfAMonthShowTheirCountAndOpenTheirPictures() throws Exception {
        login(PARENT);
        AlbumDayFolderActivity days = openMonth(openAlbum(), 0);

        assertEquals(TimeUtil.formatDate(LocalDate.now().toString().substring(0, 7)), toolbar(days).getTitle().getText().toString());
        RecyclerView list = list(days.getWindow().getDecorView());
        // The days list holds 3 + 1 items for the current month, and its first row counts three
        // pictures.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertEquals("3", text(row(list, 0), R.id.tv_pic_num));

        Screens.click(row(list, 0).findViewById(R.id.fl_album_day_folder));
        Intent next = shadowOf(days).getNextStartedActivity();
        assertEquals(AlbumPicturesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("data_type", -1));
        // The day passed to the pictures screen, formatted, is the date the tapped row shows.
        assertEquals(TimeUtil.formatDate(next.getStringExtra("key_album_time")), text(row(list, 0), R.id.tv_pic_date));
    }

    @Test
    public void aPictureOpensInThePreview() throws Exception {
        login(PARENT);
        AlbumPicturesActivity pictures = openDay(openMonth(openAlbum(), 0), 0);
        // The right toolbar button, which enters select mode, is visible on a day's pictures.
        assertEquals(View.VISIBLE, toolbar(pictures).getRightBtn().getVisibility());

        Screens.click(row(list(pictures.getWindow().getDecorView()), 1).findViewById(R.id.iv_album_day));
        final GPreviewActivity preview = Screens.open(Screens.waitForNext(pictures));
        // The second picture, adapter position 1, of three is tapped, so the preview's counter
        // reads "2/3".
        assertTrue(shows(preview.getWindow().getDecorView(), "2/3"));
        // The page's spinner goes once the loader registered in App (GlideSimpleLoader) has loaded it.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The wait ends once no visible ProgressBar is left anywhere in the preview
                // window.
                return findSpinner(preview.getWindow().getDecorView()) == null;
            }
        });
    }

    @Test
    public void selectedPicturesAreDeletedAfterTheConfirmSheet() throws Exception {
        login(PARENT);
        AlbumDayFolderActivity days = openMonth(openAlbum(), 0);
        AlbumPicturesActivity pictures = openDay(days, 0);
        String day = pictures.getIntent().getStringExtra("key_album_time");

        select(pictures, 0, 2);
        // Picking positions 0 and 2 updates the toolbar title to count two pictures.
        assertEquals("已选择2张照片", toolbar(pictures).getTitle().getText().toString());
        Screens.click(pictures.findViewById(R.id.iv_album_delete));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The confirm sheet repeats the selected count before anything is deleted.
        assertTrue(shows(sheet.getWindow().getDecorView(), "确定删除选中的2张照片吗？"));
        Screens.click(Screens.findText(sheet.getWindow().getDecorView(), "确认删除"));

        waitForToast("删除成功");
        // Of the day's three pictures the server keeps one, and the grid drops to 1 + 1 items.
        assertEquals(1, picturesOnServer(day));
        assertEquals(1 + 1, list(pictures.getWindow().getDecorView()).getAdapter().getItemCount());
        final RecyclerView dayList = list(days.getWindow().getDecorView());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The days screen, still alive behind the pictures, must update its count for the
                // day to 1 without being reopened.
                return "1".equals(text(row(dayList, 0), R.id.tv_pic_num));
            }
        });
    }

    @Test
    public void aDeleteTheServerRefusesKeepsThePictures() throws Exception {
        login(PARENT);
        AlbumPicturesActivity pictures = openDay(openMonth(openAlbum(), 0), 0);
        select(pictures, 0);
        // selectedPictures holds the models picked in select mode; deleting that picture on the
        // server first makes the screen's own delete fail.
        String id = pictures.selectedPictures.get(0).id;
        RestClient.getApiService().deleteAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001",
                "[" + id + "]", "device").toBlocking().first();

        Screens.click(pictures.findViewById(R.id.iv_album_delete));
        Screens.click(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除"));

        waitForToast("删除失败，请稍后重试");
        // After the refused delete the grid keeps its 3 + 1 items.
        assertEquals(3 + 1, list(pictures.getWindow().getDecorView()).getAdapter().getItemCount());
    }

    @Test
    public void deletingTheLastPictureOfAMonthRemovesItsDayAndTheMonth() throws Exception {
        login(PARENT);
        // A day one year back adds a third, oldest month, which the months list shows at position
        // 2.
        String day = LocalDate.now().minusYears(1).withDayOfMonth(1).toString();
        server.addPictures(PARENT, day, 1);
        AlbumFragment album = openAlbum();
        AlbumDayFolderActivity days = openMonth(album, 2);
        AlbumPicturesActivity pictures = openDay(days, 0);

        select(pictures, 0);
        Screens.click(pictures.findViewById(R.id.iv_album_delete));
        Screens.click(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除"));

        waitForToast("删除成功");
        assertEquals(0, picturesOnServer(day));
        final View dayScreen = days.getWindow().getDecorView();
        final RecyclerView months = list(album.getView());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the days screen and the album must react: the days screen shows the empty
                // layout and the album drops back to two months.
                return shows(dayScreen, "暂无数据") && months.getAdapter().getItemCount() == 2;
            }
        });
    }

    @Test
    public void selectedPicturesAreSavedToTheDeviceOnceStorageIsAllowed() throws Exception {
        login(PARENT);
        // Mounted storage with 100000 free and available blocks gives the save room to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The downloader needs its service bound before the save starts.
        connectDownloadService();
        AlbumPicturesActivity pictures = openDay(openMonth(openAlbum(), 0), 0);
        select(pictures, 0);
        AlbumModel picture = pictures.selectedPictures.get(0);

        Screens.click(pictures.findViewById(R.id.iv_album_save));
        // The first save asks for storage permissions with request code 2; Robolectric answers
        // nothing, so the test grants them and passes the result back itself.
        assertEquals(2, shadowOf(pictures).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.STORAGE_PERMISSIONS);
        pictures.onRequestPermissionsResult(2, PermissionUtil.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        waitForToast("全部图片下载成功~");
        // The file lands in the album folder under the name AlbumPresenter derives from the
        // picture's URL, and must be non-empty.
        File saved = new File(Environment.getExternalStorageDirectory(), "晨星相册/" + AlbumPresenter.getDownloadFileName(picture.imgUrl));
        assertTrue(saved.length() > 0);
        // A successful save clears the selection, leaving a count of zero.
        assertEquals("已选择0张照片", toolbar(pictures).getTitle().getText().toString());

        // A picture that cannot be fetched is told as not saved; without retries the failed
        // connection goes straight to the downloader's error callback.
        Screens.click(row(list(pictures.getWindow().getDecorView()), 1).findViewById(R.id.iv_album_day));
        // With the server stopped, the newly tapped picture cannot be fetched.
        server.stop();
        // The download configuration is shared by every test, so finally puts the retry count back
        // even when the toast never appears.
        DownloadConfiguration.getInstance().maxRetryTimes = 0;
        try {
            Screens.click(pictures.findViewById(R.id.iv_album_save));
            waitForToast("抱歉！部分图片下载失败了~");
        } finally {
            DownloadConfiguration.getInstance().maxRetryTimes = 3;
        }
    }

    @Test
    public void savingWithoutRoomOnTheDeviceOnlyTellsSo() throws Exception {
        login(PARENT);
        // Permissions are granted up front, so the save goes straight to its space check without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only ten free and ten available blocks are registered, too little for the save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        AlbumPicturesActivity pictures = openDay(openMonth(openAlbum(), 0), 0);
        select(pictures, 0);

        Screens.click(pictures.findViewById(R.id.iv_album_save));
        waitForToast("保存失败!原因：手机存储空间不足~");
        // Saving stops at the space check, before the album folder is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "晨星相册").exists());
    }

    /** Lets FileDownloader bind its download service in this process, as Android would. */
    private static void connectDownloadService() {
        Intent intent = new Intent(app(), FileDownloadService.SeparateProcessService.class);
        // The service is created in this process and its onBind binder is returned for any
        // bindService to that component, as Android would do for the separate-process service.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    /** A shown spinner under root, or null. */
    private static View findSpinner(View root) {
        // The same visibility rule as shows: a spinner inside a hidden subtree counts as gone.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof ProgressBar) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findSpinner(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
