/*
 * Drives the dynamic album screens under Robolectric against a local ApiServer that is started and
 * logged into before every test and stopped after it. Tests move from screen to screen by reading
 * each started Intent from the current activity's shadow and opening it through Screens. They
 * check what the screens show or pass on against what the REST API returns when called directly
 * through RestClient. RecyclerViews are laid out at a fixed 1080x1920 so their rows exist to be
 * tapped, and asynchronous results are awaited by polling Callables with Screens.waitFor.
 */
package com.jd.mooqi.user.album;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.ai.fashion.socialsdk.Constants;
import com.jd.ai.fashion.socialsdk.share.SocialShareDialogActivity;
import com.jd.ai.fashion.socialsdk.share.SocialShareHandlerActivity;
import com.jd.common.util.DeviceInfoUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.album.model.AlbumModel;
import com.jd.mooqi.html5.Html5UrlActivity;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dynamic albums against the server stand-in: naming one, its template and photos, the list of
 * them, the page of one and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAlbumTest {
    /**
     * Started anew in setUp for every test and stopped in tearDown, so each test talks to its own
     * running server.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        app = RuntimeEnvironment.getApplication();
        // Every test begins logged in as this phone; a test can log in again as another user, as
        // the empty-page test does.
        login("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String phone) {
        Screens.logIn(phone, "123456");
    }

    /**
     * A bare Activity taken through its lifecycle by setup(); it serves only as the context that
     * App's starters launch from, and the Intent they start is then read from its shadow.
     */
    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Blocks on the first emission of page 1 (page size 100) of the user's dynamic albums; tests
     * use this as the expected state and treat element 0 as the album made last.
     */
    private List<DynamicAlbumModel> serverAlbums() {
        return RestClient.getApiService().getDynamicAlbums(UserSession.getUserId(), 1, 100, UserSession.getToken(),
                "10001", DeviceInfoUtil.getDeviceId(app)).toBlocking().first().data.list;
    }

    /**
     * First 100 album photos of the user; the photo grids are expected to hold exactly this many
     * items.
     */
    private List<AlbumModel> serverPictures() {
        return RestClient.getApiService().getAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001", "",
                DeviceInfoUtil.getDeviceId(app), 1, 100).toBlocking().first().data.list;
    }

    /** Makes an album on the server from the first template and its number of photos. */
    private void makeAlbum(String name) {
        // Always the first template of page 1 (page size 10).
        AlbumTemplateModel template = RestClient.getApiService().getAlbumTemplates(UserSession.getPhoneNumber(),
                UserSession.getPhoneNumber(), 1, 10, UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(app))
                .toBlocking().first().data.list.get(0);
        List<Integer> ids = new ArrayList<>();
        // subList throws if the server holds fewer photos than the template needs; with picNum 3
        // the ids of the first three photos are used.
        for (AlbumModel picture : serverPictures().subList(0, template.picNum)) {
            ids.add(Integer.parseInt(picture.id));
        }
        // The ids go out as a JSON array string, e.g. ids 4, 5 and 6 become "[4,5,6]".
        RestClient.getApiService().updateAlbum(UserSession.getUserId(), UserSession.getUserId(), name, template.id,
                new Gson().toJson(ids), UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(app))
                .toBlocking().first();
    }

    /**
     * Measures exactly 1080x1920 and lays out at the origin, so that a RecyclerView creates and
     * places its rows; getChildAt has nothing to return until this has run.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * True only once an adapter is set and it holds exactly count items, so a list that grows past
     * count never satisfies it.
     */
    private static Callable<Boolean> hasItems(final RecyclerView rv, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
            }
        };
    }

    /**
     * Looks only at the latest toast; a matching toast that is followed by another one no longer
     * counts.
     */
    private static Callable<Boolean> toastShown(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Taps the photo tiles at these places of the grid, laying it out again after each tap. */
    private static void pickPhotos(RecyclerView grid, int... positions) {
        // Positions index laid-out children, not adapter positions, so they must fall among the
        // rows that fit in the 1080x1920 frame.
        for (int position : positions) {
            layout(grid);
            Screens.click(grid.getChildAt(position).findViewById(R.id.iv_album_day));
        }
    }

    /** The page at url, as the web view gets it from the server. */
    private static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The "\A" delimiter makes the whole stream a single token; next() throws
            // NoSuchElementException if the body is empty.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly; it
     * returns null when nothing matches, which the callers assert against.
     */
    private static TextView textIn(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textIn(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void namedAlbumGetsATemplateAndPhotosAndIsShared() throws Exception {
        Activity home = host();
        App.startCreateDynamicAlbum(home);
        // Screens.open turns the Intent that App.startCreateDynamicAlbum started into a running
        // CreateDynamicAlbumActivity.
        CreateDynamicAlbumActivity create = Screens.open(shadowOf(home).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.et_input_album_name)).setText("海边一日");
        Screens.click(create.findViewById(R.id.btn_next_setp));

        DynamicAlbumTemplateListActivity templates = Screens.open(Screens.waitForNext(create));
        RecyclerView templateGrid = (RecyclerView) templates.findViewById(R.id.rv);
        // The adapter must hold all three templates before layout, otherwise row 0 may not exist
        // to be tapped.
        Screens.waitFor(hasItems(templateGrid, 3));
        layout(templateGrid);
        Screens.click(templateGrid.getChildAt(0));
        Screens.click(templates.findViewById(R.id.btn_next_setp));

        Intent pick = Screens.waitForNext(templates);
        // The name typed on the first screen travels on the Intent, and the photo limit of 3 comes
        // from the chosen template.
        assertEquals("海边一日", pick.getStringExtra("extra_album_name"));
        assertEquals(3, pick.getIntExtra("extra_max_photo_num", 0));
        AlbumAllPhotoActivity photos = Screens.open(pick);
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.rv);
        Screens.waitFor(hasItems(grid, serverPictures().size()));
        // Exactly three photos, matching the template's count, so creation is allowed to start.
        pickPhotos(grid, 0, 1, 2);
        Screens.click(photos.findViewById(R.id.btn_next_setp));

        // The progress dialog appears on the next step; the test polls until its OK button turns
        // enabled and then expects the completion part to be visible.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.findViewById(R.id.btn_ok).isEnabled();
            }
        });
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llt_complete_container).getVisibility());
        Screens.click(dialog.findViewById(R.id.btn_ok));

        Intent preview = shadowOf(photos).getNextStartedActivity();
        DynamicAlbumModel made = serverAlbums().get(0);
        assertEquals("海边一日", made.albumName);
        assertEquals(DynamicAlbumPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens the result page that the server recorded for the new album.
        assertEquals(made.resultUrl, preview.getStringExtra("extra_url"));
        // Source type 0 marks a preview reached by creating an album; the album list passes 1, and
        // the preview test shows the two behaving differently on back.
        assertEquals(0, preview.getIntExtra("extra_source_type", -1));
    }

    @Test
    public void emptyOrTakenNameIsRefused() throws Exception {
        Activity home = host();
        App.startCreateDynamicAlbum(home);
        CreateDynamicAlbumActivity create = Screens.open(shadowOf(home).getNextStartedActivity());

        Screens.click(create.findViewById(R.id.btn_next_setp));
        // The empty-name check gives its toast at once, so no wait is needed here.
        assertEquals("请输入相册名字", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_input_album_name)).setText("夏日泳池");
        Screens.click(create.findViewById(R.id.btn_next_setp));
        // The duplicate-name check depends on a server reply, so the toast has to be awaited.
        Screens.waitFor(toastShown("相册名字重名了哦~"));
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void nextStepsNeedATemplateAndEnoughPhotos() throws Exception {
        // Opened directly, with only the name extra that the template screen reads.
        DynamicAlbumTemplateListActivity templates = Screens.open(new Intent(app, DynamicAlbumTemplateListActivity.class)
                .putExtra("extra_album_name", "秋游"));
        Screens.waitFor(hasItems((RecyclerView) templates.findViewById(R.id.rv), 3));
        // Tapped without choosing a template.
        Screens.click(templates.findViewById(R.id.btn_next_setp));
        assertEquals("您未选择相册模板哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(templates).getNextStartedActivity());

        // The template id passed is arbitrary: creation never starts in this test, and only the
        // limit of 3 matters.
        App.startAlbumPhotoSelect(templates, "秋游", "any", 3);
        AlbumAllPhotoActivity photos = Screens.open(shadowOf(templates).getNextStartedActivity());
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.rv);
        Screens.waitFor(hasItems(grid, serverPictures().size()));
        Screens.click(photos.findViewById(R.id.btn_next_setp));
        assertEquals("您未选择任何照片哦~", ShadowToast.getTextOfLatestToast());
        pickPhotos(grid, 0);
        Screens.click(photos.findViewById(R.id.btn_next_setp));
        // One photo is below the limit of 3, giving a different toast than none at all.
        assertEquals("您最少选择3张照片哦~", ShadowToast.getTextOfLatestToast());
        // No shown dialog contains the OK button, so the creation dialog was never opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.btn_ok));
        }
    }

    @Test
    public void refusedCreationClosesTheDialog() throws Exception {
        // A real template is used so that the creation request matches one the server accepts
        // apart from the deleted photo.
        AlbumTemplateModel template = RestClient.getApiService().getAlbumTemplates(UserSession.getPhoneNumber(),
                UserSession.getPhoneNumber(), 1, 10, UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(app))
                .toBlocking().first().data.list.get(0);
        Activity home = host();
        App.startAlbumPhotoSelect(home, "秋游", template.id, template.picNum);
        AlbumAllPhotoActivity photos = Screens.open(shadowOf(home).getNextStartedActivity());
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.rv);
        List<AlbumModel> pictures = serverPictures();
        Screens.waitFor(hasItems(grid, pictures.size()));
        pickPhotos(grid, 0, 1, 2);
        // One of the chosen photos is deleted meanwhile, so the server has too few for the template.
        RestClient.getApiService().deleteAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001",
                "[" + pictures.get(0).id + "]", DeviceInfoUtil.getDeviceId(app)).toBlocking().first();
        Screens.click(photos.findViewById(R.id.btn_next_setp));

        // The server refuses creation; the failure toast appears, the progress dialog is dismissed
        // and no preview starts.
        Screens.waitFor(toastShown("创建失败，请稍后再试~"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(photos).getNextStartedActivity());
    }

    @Test
    public void myAlbumsPageOpenAndDeleteInEditMode() throws Exception {
        // Eleven albums are made so that the list needs more than one page of 10.
        for (int i = 1; i <= 11; i++) {
            makeAlbum("相册" + i);
        }
        final DynamicAlbumActivity list = Screens.open(new Intent(app, DynamicAlbumActivity.class));
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        Screens.waitFor(hasItems(rv, 10));
        // autoLoadMore returns true when it starts loading the next page.
        assertTrue(((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore());
        // Each poll advances the main looper by 100 ms so the load started by autoLoadMore can
        // finish; the list is then expected to hold 12 items.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return rv.getAdapter().getItemCount() == 12;
            }
        });

        layout(rv);
        // Outside edit mode a tap opens the preview, with source type 1 for the list.
        Screens.click(rv.getChildAt(0));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(DynamicAlbumPreviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(serverAlbums().get(0).resultUrl, page.getStringExtra("extra_url"));
        assertEquals(1, page.getIntExtra("extra_source_type", 0));

        CustomToolbar toolbar = (CustomToolbar) list.findViewById(R.id.customToolbar);
        // The right toolbar button switches to edit mode: its label changes and the bottom delete
        // bar appears.
        Screens.click(toolbar.getRightBtn());
        assertEquals("取消", toolbar.getRightBtn().getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlt_bottom_operation).getVisibility());
        layout(rv);
        // The list is laid out again before each tap, since the previous tap can change the rows.
        Screens.click(rv.getChildAt(0));
        layout(rv);
        Screens.click(rv.getChildAt(1));
        Screens.click(list.findViewById(R.id.iv_album_delete));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation text is the format string filled with the number of selected albums,
        // here 2.
        assertTrue(textIn(sheet, String.format(list.getString(R.string.confirm_del_dynamic_album), 2)) != null);
        Screens.click(textIn(sheet, list.getString(R.string.confirm_del)));
        // Deleting 2 of 12 leaves 10 rows, and the server holds 10 albums as well.
        Screens.waitFor(hasItems(rv, 10));
        assertEquals(10, serverAlbums().size());

        // The deleted albums are no longer selected: a second delete counts only the new choice.
        layout(rv);
        Screens.click(rv.getChildAt(0));
        Screens.click(list.findViewById(R.id.iv_album_delete));
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(textIn(sheet, String.format(list.getString(R.string.confirm_del_dynamic_album), 1)) != null);

        // In edit mode back only leaves edit mode, hiding the bottom bar, and the screen stays
        // open.
        list.onBackPressed();
        assertEquals(View.GONE, list.findViewById(R.id.rlt_bottom_operation).getVisibility());
        assertFalse(list.isFinishing());
    }

    @Test
    public void userWithoutAlbumsSeesTheEmptyPageAndNoEditButton() throws Exception {
        // Replaces setUp's login with a user that has no albums.
        login("13900000000");
        DynamicAlbumActivity list = Screens.open(new Intent(app, DynamicAlbumActivity.class));
        final CustomToolbar toolbar = (CustomToolbar) list.findViewById(R.id.customToolbar);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The edit button is hidden once the empty reply has been handled, which is why
                // the test polls for it.
                return toolbar.getRightBtn().getVisibility() == View.GONE;
            }
        });
        assertTrue(textIn(list.getWindow().getDecorView(), "暂无数据") != null);
    }

    @Test
    public void previewShowsThePageAndBackStepsThroughItsHistory() throws Exception {
        DynamicAlbumModel album = serverAlbums().get(0);
        Activity home = host();
        App.shareAlbum(home, album.resultUrl, album.albumName);
        DynamicAlbumPreviewActivity preview = Screens.open(shadowOf(home).getNextStartedActivity());
        WebView web = (WebView) preview.findViewById(R.id.wv_wap);
        assertEquals(album.resultUrl, shadowOf(web).getLastLoadedUrl());
        // The page fetched from the same URL must contain the album's name.
        assertTrue(fetch(album.resultUrl).contains(album.albumName));

        // The page as loaded, then a link followed in it.
        shadowOf(web).pushEntryToHistory(album.resultUrl);
        shadowOf(web).pushEntryToHistory(album.resultUrl + "#next");
        // While the web view has history, back steps it back once instead of leaving the screen.
        preview.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(preview.isFinishing());
        // With the history used up, a preview opened by App.shareAlbum returns to MainActivity
        // with FLAG_ACTIVITY_CLEAR_TOP and finishes.
        preview.onBackPressed();
        Intent main = shadowOf(preview).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(preview.isFinishing());

        // Opened with source type 1 instead, back just finishes the screen without starting
        // anything.
        App.openWebView(home, album.resultUrl, "", 1);
        DynamicAlbumPreviewActivity fromList = Screens.open(shadowOf(home).getNextStartedActivity());
        fromList.onBackPressed();
        assertTrue(fromList.isFinishing());
        assertNull(shadowOf(fromList).getNextStartedActivity());
    }

    /** The preview as the share flow reports to it. */
    public static class SharingPreview extends DynamicAlbumPreviewActivity {
        final List<Integer> results = new ArrayList<>();

        @Override
        protected void onShareResult(int channelType, int shareStatus) {
            // Each result is stored as a flat pair: channel, then status.
            results.addAll(Arrays.asList(channelType, shareStatus));
        }
    }

    @Test
    public void shareRunsThePickerAndHandlerAndTheResultComesBack() throws Exception {
        DynamicAlbumModel album = serverAlbums().get(0);
        Intent intent = new Intent(app, SharingPreview.class).putExtra("extra_url", album.resultUrl);
        SharingPreview preview = Robolectric.buildActivity(SharingPreview.class, intent).setup().get();
        // The right toolbar button starts the share picker for a result with
        // Constants.shareRequestCode.
        Screens.click(((CustomToolbar) preview.findViewById(R.id.customToolbar)).getRightBtn());

        ShadowActivity.IntentForResult toPicker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Constants.shareRequestCode, toPicker.requestCode);
        SocialShareDialogActivity picker = Robolectric.buildActivity(SocialShareDialogActivity.class, toPicker.intent).setup().get();
        Screens.click(picker.findViewById(R.id.social_share_wechat));
        // The latest broadcast is the click report, carrying the tapped channel's label.
        Intent click = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Constants.shareClickAction, click.getAction());
        assertEquals("微信", click.getStringExtra(Constants.shareClickKey));

        // WeChat is not installed here: its SDK says so, the user is told, the share ends at once.
        ShadowActivity.IntentForResult toHandler = shadowOf(picker).getNextStartedActivityForResult();
        ActivityController<SocialShareHandlerActivity> handler =
                Robolectric.buildActivity(SocialShareHandlerActivity.class, toHandler.intent).setup();
        assertEquals("您尚未安装微信!", ShadowToast.getTextOfLatestToast());
        assertTrue(handler.get().isFinishing());

        // Results are passed on by hand with receiveResult: the handler's result goes to the
        // picker, then the picker's to the preview.
        shadowOf(picker).receiveResult(toHandler.intent, shadowOf(handler.get()).getResultCode(),
                shadowOf(handler.get()).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(preview).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The preview gets the pair the picker reported: channel 2 and status -1.
        assertEquals(Arrays.asList(2, -1), preview.results);
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        // Opened directly with the three extras this screen reads.
        AlbumAllPhotoActivity photos = Screens.open(new Intent(app, AlbumAllPhotoActivity.class)
                .putExtra("extra_album_name", "秋游").putExtra("extra_template_id", "1").putExtra("extra_max_photo_num", 3));
        Screens.click(((CustomToolbar) photos.findViewById(R.id.customToolbar)).getRightBtn());
        Intent help = shadowOf(photos).getNextStartedActivity();
        assertEquals(Html5UrlActivity.class.getName(), help.getComponent().getClassName());
        // The help page URL comes in the "URL" extra, and the page it serves must contain the help
        // heading.
        assertTrue(fetch(help.getStringExtra("URL")).contains("如何制作动态相册"));
    }
}
