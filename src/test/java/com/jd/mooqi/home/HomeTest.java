package com.jd.mooqi.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.jd.common.widget.LoadingView;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.coach.CoachActivity;
import com.jd.mooqi.home.coach.CoachDetailActivity;
import com.jd.mooqi.home.video.GroupVideoActivity;
import com.jd.mooqi.home.video.GroupVideoAdapter;
import com.jd.mooqi.home.video.VideoActivity;
import com.jd.mooqi.home.video.VideoFragment;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.home.video.VideoPlayerActivity;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.authorization.LoginActivity;
import com.jd.server.ApiServer;
import com.yat3s.library.adapter.BaseAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, the coach screens and the video screens, against the server stand-in (demo parent
 * of the 望京 club: 2 coaches; 5 videos in the groups 实时画面 and 精彩回放).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The demo parent's phone. The password "123456" is passed inline wherever a login is needed.
     */
    private static final String DEMO_PHONE = "13800000000";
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

    private static MainActivity openMain() throws Exception {
        Screens.logIn(DEMO_PHONE, "123456");
        // Opening MainActivity directly after logIn skips the splash and login screens.
        return Screens.open(new Intent(App.getInstance(), MainActivity.class));
    }

    /** A plain screen to start others from through the App helpers. */
    private static Activity host() {
        // App's start helpers call startActivity on this host, so shadowOf(host) records the
        // Intent.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <A extends Activity> A next(Activity from) throws Exception {
        // Combines waiting for the started Intent with building its screen. The screen is returned
        // typed as the caller's variable.
        return Screens.open(Screens.waitForNext(from));
    }

    private static void waitForItems(final RecyclerView list, final int count) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for the exact count, so it does not end on an empty or partly filled
                // list. For example, home's videos must reach 4.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    private static void waitForText(final View root, final int id, final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is looked up again on each poll because it may not be inflated yet, and
                // null just means the condition is not met.
                TextView view = (TextView) root.findViewById(id);
                return view != null && text.equals(view.getText().toString());
            }
        });
    }

    /** The row at position, after laying the list out on a phone-sized area. */
    private static View row(RecyclerView list, int position) {
        // 4000 px is tall enough for the short demo lists (at most 7 items here) to lay out every
        // row.
        layOut(list, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    @SuppressWarnings("unchecked")
    private static <T> T item(RecyclerView list, int position) {
        // The cast is unchecked. T is fixed by the caller's assignment or cast, for example
        // VideoModel.
        return ((BaseAdapter<T>) list.getAdapter()).getItem(position);
    }

    private static boolean loadingShown() {
        // getShownDialogs also keeps dialogs that have since been dismissed, so isShowing must be
        // checked as well.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingView && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The text view showing text in one of the shown dialogs, or null. */
    private static View shownText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = Screens.findText(dialog.getWindow().getDecorView(), text);
            // A text match counts only in a dialog that is still showing.
            if (dialog.isShowing() && view != null) {
                return view;
            }
        }
        return null;
    }


    private static void waitForToast() throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    // ---------------------------------------------------------------- home tab

    @Test
    public void homeShowsTheSelectedClubItsCoachesAndTheTopFourVideos() throws Exception {
        MainActivity main = openMain();
        View home = ((ViewPager) main.findViewById(R.id.content_vp)).getChildAt(0);
        // The club name arriving is taken as the sign that the home data has loaded.
        waitForText(home, R.id.club_name_tv, "伊顿宝贝望京馆");
        RecyclerView videos = (RecyclerView) home.findViewById(R.id.video_rv);
        // The club has 5 videos, but home lists only the first 4.
        waitForItems(videos, 4);
        waitForItems((RecyclerView) home.findViewById(R.id.coach_rv), 2);

        assertEquals("北京市朝阳区望京街10号", ((TextView) home.findViewById(R.id.club_address_tv)).getText().toString());
        assertEquals("仰泳入门", ((VideoModel) item(videos, 0)).videoName);
        assertFalse(loadingShown());
        TextView intro = (TextView) home.findViewById(R.id.club_info_tv);
        Screens.click(home.findViewById(R.id.more_club_info_btn));
        // Each tap on the more button toggles the intro between 60 lines and 2 lines.
        assertEquals(60, intro.getMaxLines());
        Screens.click(home.findViewById(R.id.more_club_info_btn));
        assertEquals(2, intro.getMaxLines());
    }

    @Test
    public void homeDialsTheClubAndOpensCoachesVideosAndThePlayer() throws Exception {
        MainActivity main = openMain();
        View home = ((ViewPager) main.findViewById(R.id.content_vp)).getChildAt(0);
        waitForText(home, R.id.club_name_tv, "伊顿宝贝望京馆");

        Screens.click(home.findViewById(R.id.club_phone_iv));
        // The phone icon opens a dialog listing the number. Tapping the number starts an
        // ACTION_VIEW Intent with a tel: URI, not a direct call.
        Screens.click(shownText("010-64700001"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:010-64700001", dial.getDataString());

        Screens.click(home.findViewById(R.id.more_coach_btn));
        Intent coaches = shadowOf(main).getNextStartedActivity();
        assertEquals(CoachActivity.class.getName(), coaches.getComponent().getClassName());
        Screens.click(home.findViewById(R.id.more_video_btn));
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), videos.getComponent().getClassName());
        // The video list receives the session's club id as "club_id".
        assertEquals(UserSession.getClubId(), videos.getStringExtra("club_id"));

        RecyclerView videoList = (RecyclerView) home.findViewById(R.id.video_rv);
        waitForItems(videoList, 4);
        Screens.click(row(videoList, 0));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals("仰泳入门", player.getStringExtra("title"));
        // true is the default here, so reading false proves the extra was set to false.
        assertFalse(player.getBooleanExtra("is_live", true));
    }

    @Test
    public void withoutASelectedClubHomeSaysSoAndStopsLoading() throws Exception {
        String phone = "13700009999";
        RestClient.getPlainApiService().requestCaptcha("", phone, "10001", 0).toBlocking().first();
        UserSession.saveAccount(RestClient.getPlainApiService().register("新家长", phone, "123456", "123456",
                server.lastCode(phone, 0), "10001").toBlocking().first().data);

        Screens.open(new Intent(App.getInstance(), MainActivity.class));
        waitForToast();
        assertEquals("获取数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(loadingShown());
    }

    // ---------------------------------------------------------------- coaches

    @Test
    public void coachGridOpensADetailWhoseAvatarShowsFullScreen() throws Exception {
        Screens.logIn(DEMO_PHONE, "123456");
        Activity host = host();
        // The coach list is opened from the plain host with the logged-in parent's club.
        App.startCoach(host, UserSession.getClubId());
        CoachActivity coaches = next(host);
        RecyclerView grid = (RecyclerView) coaches.findViewById(R.id.coach_rv);
        waitForItems(grid, 2);

        // Row 0 is the first coach. The detail texts below are that coach's demo values.
        Screens.click(row(grid, 0));
        CoachDetailActivity detail = next(coaches);
        assertEquals("王教练", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("182cm / 76kg", ((TextView) detail.findViewById(R.id.body_status_tv)).getText().toString());
        assertEquals("让每个孩子爱上水", ((TextView) detail.findViewById(R.id.motto_tv)).getText().toString());
        assertEquals("北京体育大学", ((TextView) detail.findViewById(R.id.education_tv)).getText().toString());
        assertEquals("国家二级游泳运动员，执教八年", ((TextView) detail.findViewById(R.id.experience_tv)).getText().toString());
        View watcher = detail.findViewById(R.id.v_image_watcher);
        // The full-screen watcher stays hidden until the avatar is tapped.
        assertEquals(View.GONE, watcher.getVisibility());
        Screens.click(detail.findViewById(R.id.avatar_iv));
        assertEquals(View.VISIBLE, watcher.getVisibility());
    }

    @Test
    public void anExpiredLoginSendsTheCoachListBackToLogin() throws Exception {
        Screens.logIn(DEMO_PHONE, "123456");
        // Expiring the stored token makes the coach list request fail as unauthorized. The screen
        // shows the expired-login toast, starts login and finishes itself.
        server.expireToken(DEMO_PHONE);
        Activity host = host();
        App.startCoach(host, UserSession.getClubId());
        CoachActivity coaches = next(host);

        Intent login = Screens.waitForNext(coaches);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(coaches.isFinishing());
    }

    // ---------------------------------------------------------------- videos

    @Test
    public void videoListPlaysRecordingsAndFetchesTheUrlOfDynamicVideos() throws Exception {
        Screens.logIn(DEMO_PHONE, "123456");
        Activity host = host();
        App.startVideo(host, UserSession.getClubId());
        VideoActivity videos = next(host);
        RecyclerView grid = (RecyclerView) videos.findViewById(R.id.video_rv);
        waitForItems(grid, 5);

        // -1 means not found yet. The loop keeps the first video of type 1 as the recording and
        // the video named for this week's highlights as the dynamic one.
        int recording = -1;
        int dynamic = -1;
        for (int i = 0; i < 5; i++) {
            VideoModel video = item(grid, i);
            if (video.videoType == 1 && recording < 0) {
                recording = i;
            } else if ("本周课堂精彩瞬间".equals(video.videoName)) {
                dynamic = i;
            }
        }
        Screens.click(row(grid, recording));
        Intent played = shadowOf(videos).getNextStartedActivity();
        // A recording plays at once with its .mp4 address, so the player Intent is already
        // recorded without waiting.
        assertTrue(played.getStringExtra("url").endsWith(".mp4"));
        assertFalse(played.getBooleanExtra("is_live", true));

        Screens.click(row(grid, dynamic));
        // A dynamic video's address must be fetched from the server first, so the player is
        // started only after that reply.
        Intent fetched = Screens.waitForNext(videos);
        assertEquals(VideoPlayerActivity.class.getName(), fetched.getComponent().getClassName());
        assertTrue(fetched.getStringExtra("url").contains("/media/dynamic/"));
        assertEquals("本周课堂精彩瞬间", fetched.getStringExtra("title"));
    }

    @Test
    public void aVideoWithoutAnAddressYetShowsTheServersMessage() throws Exception {
        Screens.logIn(DEMO_PHONE, "123456");
        Activity host = host();
        App.startVideo(host, UserSession.getClubId());
        VideoActivity videos = next(host);
        RecyclerView grid = (RecyclerView) videos.findViewById(R.id.video_rv);
        waitForItems(grid, 5);

        for (int i = 0; i < 5; i++) {
            if ("期末汇报表演".equals(((VideoModel) item(grid, i)).videoName)) {
                Screens.click(row(grid, i));
            }
        }
        waitForToast();
        assertEquals("视频正在生成，请稍后再看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(videos).getNextStartedActivity());
        assertFalse(loadingShown());
    }

    @Test
    public void playerShowsTheTitleAndResumesARecordingWhereItWasLeft() throws Exception {
        Activity host = host();
        // The last argument is is_live. A false value makes this a recording that can resume.
        App.startVideoPlayer(host, "http://127.0.0.1:18080/media/video/1.mp4", "自由泳分解动作", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> first = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoView view = (VideoView) first.get().findViewById(R.id.ucloud_videoview);
        assertEquals("自由泳分解动作", ((TextView) first.get().findViewById(R.id.title_tv)).getText().toString());
        assertEquals("http://127.0.0.1:18080/media/video/1.mp4", ((ShadowVideoView) shadowOf(view)).getVideoURIString());

        // The position is 42000 ms, saved through the pause, save and stop steps. The rebuilt
        // player gets it back from the state Bundle.
        view.seekTo(42000);
        Bundle state = new Bundle();
        first.pause().saveInstanceState(state).stop().destroy();
        ActivityController<VideoPlayerActivity> again = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup(state);
        VideoView resumed = (VideoView) again.get().findViewById(R.id.ucloud_videoview);
        // The prepared callback is fired by hand because the shadow never prepares media. That is
        // where the saved position is sought and playback starts.
        shadowOf(resumed).getOnPreparedListener().onPrepared(null);
        assertEquals(42000, resumed.getCurrentPosition());
        assertTrue(resumed.isPlaying());
    }

    @Test
    public void playerRetriesThreeTimesAMinuteThenGivesUp() throws Exception {
        Activity host = host();
        App.startVideoPlayer(host, "http://127.0.0.1:18080/media/live/1.m3u8", "泳池实时画面", true);
        VideoPlayerActivity player = next(host);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.ucloud_videoview));
        TextView retries = (TextView) player.findViewById(R.id.complete_msg);
        TextView error = (TextView) player.findViewById(R.id.error_msg);

        long start = System.nanoTime();
        // Each error, here with extra -1004, shows the no-source message and counts one retry. The
        // timer covers only this first call.
        video.getOnErrorListener().onError(null, 1, -1004);
        // The two seconds before the stream is asked for again do not hold the screen's thread.
        assertTrue(System.nanoTime() - start < 1000000000L);
        assertEquals("获取不到视频源", error.getText().toString());
        assertEquals("重试1次", retries.getText().toString());
        video.getOnErrorListener().onError(null, 1, -1004);
        video.getOnErrorListener().onError(null, 1, -1004);
        // After three errors the counter reads 3. A fourth error is the first past the limit, so
        // it shows the retries-failed message and the counter stays at 3.
        assertEquals("重试3次", retries.getText().toString());
        video.getOnErrorListener().onError(null, 1, -1004);
        assertEquals("重试多次失败", error.getText().toString());
        assertEquals("重试3次", retries.getText().toString());
    }

    @Test
    public void groupedVideosShowPinnableSectionsAndPlayATappedVideo() throws Exception {
        Screens.logIn(DEMO_PHONE, "123456");
        Activity host = host();
        GroupVideoActivity groups = Screens.open(new Intent(host, GroupVideoActivity.class)
                .putExtra("club_id", UserSession.getClubId()));
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.psr_video_view);
        // 7 items are 2 section headers plus 5 videos. Headers at 0 and 2 leave one live video at
        // 1 and four recordings at 3 to 6.
        waitForItems(list, 7);

        GroupVideoAdapter adapter = (GroupVideoAdapter) list.getAdapter();
        assertEquals("实时画面", ((TextView) row(list, 0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("精彩回放", ((TextView) row(list, 2).findViewById(R.id.name_tv)).getText().toString());
        // The section starting at 0 ends where the next header, at 2, begins. Position 5 belongs
        // to the header at 2.
        assertEquals(2, adapter.getNextSectionPosition(0));
        assertEquals(2, adapter.getSectionPosition(5));
        // The header at 2 is given 2 spans, so it takes a whole row of the grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));

        // Row 3 is the first recording and plays immediately. Row 5 is the dynamic video, whose
        // address is fetched first.
        Screens.click(row(list, 3).findViewById(R.id.cover_iv));
        Intent played = shadowOf(groups).getNextStartedActivity();
        assertEquals("仰泳入门", played.getStringExtra("title"));
        Screens.click(row(list, 5).findViewById(R.id.cover_iv));
        Intent fetched = Screens.waitForNext(groups);
        assertEquals("本周课堂精彩瞬间", fetched.getStringExtra("title"));
        assertTrue(fetched.getStringExtra("url").contains("/media/dynamic/"));

        // In a list shorter than its rows, scrolled until a video row is first and the next header
        // stands half a header below the top: that header pushes the pinned one up by half its height.
        int header = row(list, 0).getHeight();
        int nextHeader = row(list, 2).getTop();
        layOut(list, 300);
        // For example, with a header 101 high and the next header at 250, scrolling 200 puts that
        // header 50 below the top. The pinned header is then drawn at -(101 - 50) = -51; integer
        // halving keeps this exact for odd heights.
        list.scrollBy(0, nextHeader - header / 2);
        assertEquals(-(header - header / 2), pinnedHeaderTop(list), 0);
    }

    /** Where the list draws its pinned header: the shift that follows its clip to the whole list. */
    private static float pinnedHeaderTop(final RecyclerView list) {
        // NaN remains if no whole-list clip is followed by a translate, and that fails the
        // comparison.
        final float[] top = {Float.NaN};
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            private boolean wholeList;

            @Override
            public boolean clipRect(int left, int top, int right, int bottom) {
                // Only a clip to the list's full bounds arms the capture. The next translate after
                // it is taken as the pinned header's offset.
                wholeList = right == list.getWidth() && bottom == list.getHeight();
                return super.clipRect(left, top, right, bottom);
            }

            @Override
            public void translate(float dx, float dy) {
                if (wholeList) {
                    top[0] = dy;
                    // The flag is reset so that only the first translate after each full-list clip
                    // is recorded.
                    wholeList = false;
                }
                super.translate(dx, dy);
            }
        });
        return top[0];
    }

    // ---------------------------------------------------------------- video tab (no host in the app)

    private static VideoFragment addVideoFragment(MainActivity main) {
        // No screen in the app hosts this fragment, so it is added over MainActivity's content and
        // its view exists at once.
        VideoFragment fragment = VideoFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void videoTabShowsClubTabsSubGroupsAndTheirVideos() throws Exception {
        MainActivity main = openMain();
        View page = addVideoFragment(main).getView();
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout_video_group);
        RecyclerView subGroups = (RecyclerView) page.findViewById(R.id.rv_video_sub_group);
        RecyclerView videos = (RecyclerView) page.findViewById(R.id.rv_video_list);
        // The first sub-group holds only the live video, so the list starts with 1 item. Selecting
        // the second sub-group loads its 4 recordings.
        waitForItems(videos, 1);

        assertEquals("伊顿宝贝望京馆", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        assertEquals(2, subGroups.getAdapter().getItemCount());
        assertEquals("泳池实时画面", ((VideoModel) item(videos, 0)).videoName);

        // The tap goes to the container view inside the row, because that view holds the click
        // handler.
        Screens.click(row(subGroups, 1).findViewById(R.id.sub_group_container));
        waitForItems(videos, 4);
        Screens.click(row(videos, 0));
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoTabOfflineShowsNoNetworkAndLoadsOnRetry() throws Exception {
        MainActivity main = openMain();
        // The server is stopped before the fragment loads, so its request fails and the fragment
        // replaces its view with a refresh view in the content, leaving its own view detached.
        server.stop();
        final VideoFragment fragment = addVideoFragment(main);
        final ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.findViewById(R.id.tv_refresh_view) != null;
            }
        });
        assertNull(fragment.getView().getParent());

        server = Screens.startServer();
        // The account is logged out and in again against the restarted server before retrying.
        UserSession.logout();
        Screens.logIn(DEMO_PHONE, "123456");
        // Tapping refresh reloads the data and puts the fragment's view back under the content,
        // with the club tab restored.
        Screens.click(content.findViewById(R.id.tv_refresh_view));
        waitForItems((RecyclerView) fragment.getView().findViewById(R.id.rv_video_list), 1);
        assertEquals(content, fragment.getView().getParent());
        TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tablayout_video_group);
        assertEquals("伊顿宝贝望京馆", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
    }
}
