/*
 * Drives each home card fragment of MainActivity against a local ApiServer that is started for
 * each test, after logging in with the test account. open adds a card to the activity's content
 * view and waits until the card's container is visible and every RecyclerView inside it has rows.
 * It then lays out the whole window at 1080 by 1920 so that list rows are bound and can be
 * clicked. Each click is checked through the activity starts that Robolectric records for
 * MainActivity, which next reads in start order. videoRow finds a list position by fetching the
 * same video list from the server, so the card's row order must match the server's order.
 */
package com.jd.mooqi.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.coach.CoachActivity;
import com.jd.mooqi.home.coach.CoachDetailActivity;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.mooqi.home.video.VideoModel;
import com.jd.mooqi.home.video.VideoPlayerActivity;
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

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home cards (club, coaches, videos) in the main screen, against the server stand-in, as the
 * parent of the Wangjing club.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {
    /**
     * A new server is started before each test and stopped after it; the last test also stops it
     * partway through so that a request fails.
     */
    private ApiServer server;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        // The server is started before the login and before MainActivity is built, so both find it
        // running.
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
        Screens.logIn("13800000000", "123456");
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed to it at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Shows the card in the main screen and waits until it has shown its data. */
    private <F extends Fragment> F open(final F card, final int container) throws Exception {
        // commitNow attaches the card synchronously, so getView is non-null when the wait first
        // polls.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        // The visibility check matters because loaded returns true at once for a view tree that
        // holds no RecyclerView.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getView().findViewById(container).getVisibility() == View.VISIBLE && loaded(card.getView());
            }
        });
        // Measuring and laying out the root at phone size binds the lists' visible rows; without
        // it findViewHolderForAdapterPosition in the tests can return null.
        View root = card.getView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return card;
    }

    /** True when every list of the card has rows. */
    private static boolean loaded(View view) {
        // A recursive walk in which a RecyclerView counts as loaded once its adapter has one item
        // or more, and its children are not visited. A ViewGroup counts only if every child does,
        // so an empty ViewGroup is true. Any other view is true.
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!loaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each call removes the next recorded start, so successive calls return the starts in order,
     * and null once none are left.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Blocks on the first emission of the Rx call, so the server's list comes back directly
     * instead of through a callback.
     */
    private List<VideoModel> videos() {
        return RestClient.getApi().getVideos(UserSession.getToken(), UserSession.getClubId(), "10001", "")
                .toBlocking().first().data;
    }

    /** The row of the card's list that shows the video of this type. */
    private View videoRow(RecyclerView list, int videoType) {
        // Position i in the server's list is taken as adapter position i. The first video of the
        // given type wins, and the row must already be laid out by open.
        List<VideoModel> videos = videos();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).videoType == videoType) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Fails the test and names the missing type when the server returned no video of that
        // type.
        throw new AssertionError("no video of type " + videoType);
    }

    @Test
    public void clubCardShowsTheClubAndDialsAPickedNumber() throws Exception {
        HomeIntroFragment card = open(HomeIntroFragment.newInstance(), R.id.intro_container);
        CustomToolbar header = (CustomToolbar) card.getView().findViewById(R.id.club_header);
        // The title and address come from the server's data for the logged-in user's club.
        assertEquals("伊顿宝贝望京馆", header.getTitle().getText().toString());
        assertEquals("北京市朝阳区望京街10号", ((TextView) card.getView().findViewById(R.id.club_address_tv)).getText().toString());

        // The header's right button opens a sheet of phone numbers, found as the latest dialog; a
        // number is tapped by its exact text.
        Screens.click(header.getRightBtn());
        Dialog sheet = ShadowDialog.getLatestDialog();
        View number = Screens.findText(sheet.getWindow().getDecorView(), "010-64700001");
        Screens.click(number);
        Intent dial = next();
        // Dialling is checked as ACTION_VIEW with a tel: URI. The sheet is also dismissed once a
        // number is picked.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:010-64700001"), dial.getData());
        assertFalse(sheet.isShowing());
    }


    @Test
    public void coachCardOpensTheCoachListAndACoach() throws Exception {
        HomeCoachFragment card = open(HomeCoachFragment.newInstance(), R.id.coach_container);
        RecyclerView list = (RecyclerView) card.getView().findViewById(R.id.coach_rv);
        // The server lists two coaches for this club. Position 1, the second coach, opens a detail
        // page that gets the whole CoachModel as a serializable extra.
        assertEquals(2, list.getAdapter().getItemCount());

        Screens.click(card.getView().findViewById(R.id.coach_header));
        Intent coaches = next();
        assertEquals(CoachActivity.class.getName(), coaches.getComponent().getClassName());
        // The full coach list is opened for the session's club id.
        assertEquals(UserSession.getClubId(), coaches.getStringExtra("club_id"));

        Screens.click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent coach = next();
        assertEquals(CoachDetailActivity.class.getName(), coach.getComponent().getClassName());
        assertEquals("陈教练", ((CoachModel) coach.getSerializableExtra("coach")).userName);
    }

    @Test
    public void videoCardPlaysStoredAndFetchedAddresses() throws Exception {
        HomeVideoFragment card = open(HomeVideoFragment.newInstance(), R.id.video_container);
        RecyclerView list = (RecyclerView) card.getView().findViewById(R.id.video_rv);
        // The card shows every video the server returns, not a subset.
        assertEquals(videos().size(), list.getAdapter().getItemCount());

        // A video of type 0 starts the player synchronously with is_live set, so next() can read
        // the start without waiting.
        Screens.click(videoRow(list, 0));
        Intent live = next();
        assertEquals(VideoPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(true, live.getBooleanExtra("is_live", false));

        // A dynamic video's address is asked for first.
        Screens.click(videoRow(list, 2));
        // waitForNext is needed because this start only happens after a network reply.
        Intent dynamic = Screens.waitForNext(main);
        // The trailing digits and .mp4 are stripped before comparing, so any file number passes if
        // it lies under this server's media/dynamic/. For example, base + "media/dynamic/42.mp4"
        // becomes base + "media/dynamic/".
        assertEquals(server.getBaseUrl() + "media/dynamic/", dynamic.getStringExtra("url").replaceAll("[0-9]+\\.mp4$", ""));
        assertEquals(false, dynamic.getBooleanExtra("is_live", true));
    }

    @Test
    public void failedAddressRequestEndsTheLoadingAndSaysWhy() throws Exception {
        HomeVideoFragment card = open(HomeVideoFragment.newInstance(), R.id.video_container);
        // The row is found while the server is still up; the server is stopped only afterwards, so
        // the address request made by the click fails.
        View dynamic = videoRow((RecyclerView) card.getView().findViewById(R.id.video_rv), 2);
        server.stop();

        Screens.click(dynamic);
        // The loading dialog is captured right after the click, before the request fails, and the
        // test then waits for it to hide.
        final Dialog loading = ShadowDialog.getLatestDialog();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // The failure ends in a network-error toast as well as closing the dialog.
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
