/*
 * Drives the club-choosing screen under Robolectric against a local ApiServer that is started
 * before and stopped after each test. Each test first registers a fresh account through the plain
 * API service and stores it in UserSession, then launches ClubActivity through App.startClub from
 * a bare host activity. Helpers lay out the RecyclerView at a fixed size so rows exist as
 * children, find a row by its name text and read the selection from its check mark. The tests
 * cover saving another club and going on to MainActivity, a tap while the preselected row is
 * unbound, and an expired token returning to LoginActivity.
 */
package com.jd.mooqi.user.profile.club;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.authorization.LoginActivity;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a club, as registration starts it (App.startClub with FROM "REGISTER").
 */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
    /**
     * The same phone is used for registration, for starting the screen and for reading the club
     * list back, so every call in a test refers to one account.
     */
    private static final String NEW_PHONE = "13700001111";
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

    /** A new account, signed in as RegisterActivity leaves it. */
    private void register() {
        // The captcha must be requested first so the server holds a code for this phone; register
        // then reads it back with server.lastCode(NEW_PHONE, 0), matching the 0 passed here.
        RestClient.getPlainApiService().requestCaptcha("", NEW_PHONE, "10001", 0).toBlocking().first();
        // toBlocking().first() waits for the single reply, so the account is saved before start()
        // opens the screen.
        UserSession.saveAccount(RestClient.getPlainApiService().register("小刚爸爸", NEW_PHONE, "654321", "654321",
                server.lastCode(NEW_PHONE, 0), "10001").toBlocking().first().data);
    }

    /** Opens the club list as RegisterActivity does, with App.startClub. */
    private ClubActivity start() throws Exception {
        // The set-up host only records the intent startClub fires; its shadow hands that intent to
        // Screens.open, which returns the launched ClubActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        App.startClub(host, NEW_PHONE, "REGISTER");
        return Screens.open(shadowOf(host).getNextStartedActivity());
    }

    /** Opens the club list and waits until its clubs are listed. */
    private ClubActivity startLoaded() throws Exception {
        final ClubActivity clubs = start();
        // The adapter is filled from the server asynchronously, so rows are read only after it
        // holds at least one item.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clubs.clubAdapter.getItemCount() > 0;
            }
        });
        return clubs;
    }

    /** The row of the club with this name, after a layout pass. */
    private static View row(ClubActivity clubs, String name) {
        RecyclerView list = (RecyclerView) clubs.findViewById(R.id.rv);
        // Without a measure and layout pass the RecyclerView has no bound children; the 1080 by
        // 1920 size decides which rows get bound, and only those are searched, so a row outside
        // that area ends in the AssertionError below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean checked(ClubActivity clubs, String name) {
        // Selection is judged by the visible check mark, not by the model.
        return row(clubs, name).findViewById(R.id.iv_checked).getVisibility() == View.VISIBLE;
    }

    private static void save(ClubActivity clubs) {
        TextView saveButton = ((CustomToolbar) clubs.findViewById(R.id.customToolbar)).getRightBtn();
        // Confirms the toolbar's right button is the save button before clicking it.
        assertEquals("保存", saveButton.getText().toString());
        Screens.click(saveButton);
    }

    @Test
    public void newAccountPicksAClubAndGoesOnToMain() throws Exception {
        register();
        ClubActivity clubs = startLoaded();
        // A new account arrives with 金源馆 already checked.
        assertTrue(checked(clubs, "伊顿宝贝金源馆"));

        // Clicking the row layout moves the check; the two asserts after it confirm that exactly
        // these two rows changed.
        Screens.click(row(clubs, "伊顿宝贝国贸馆").findViewById(R.id.ll_club_layout));
        assertTrue(checked(clubs, "伊顿宝贝国贸馆"));
        assertFalse(checked(clubs, "伊顿宝贝金源馆"));
        save(clubs);

        assertEquals(MainActivity.class.getName(), Screens.waitForNext(clubs).getComponent().getClassName());
        assertTrue(clubs.isFinishing());
        // The list is re-read from the server so the choice is verified as stored: only 国贸馆 may be
        // selected, and its id must equal the session's club id.
        List<ClubModel> stored = RestClient.getPlainApiService().getClubList(NEW_PHONE, "10001").toBlocking().first().data;
        for (ClubModel club : stored) {
            assertEquals(club.clubName.equals("伊顿宝贝国贸馆"), club.isSelected());
            if (club.isSelected()) {
                assertEquals(club.id, UserSession.getClubId());
            }
        }
    }

    @Test
    @Config(qualifiers = "h160dp")
    public void aTapBeforeTheSelectedRowIsShownKeepsOneSelection() throws Exception {
        register();
        ClubActivity clubs = startLoaded();
        // On a low screen the preselected 金源馆 further down is not bound yet.
        RecyclerView list = (RecyclerView) clubs.findViewById(R.id.rv);
        Screens.click(list.getChildAt(0).findViewById(R.id.ll_club_layout));

        // Counts over all adapter data, bound or not, so a preselection left on an unbound row
        // would give 2 instead of 1.
        int selected = 0;
        for (ClubModel club : clubs.clubAdapter.getData()) {
            selected += club.isSelected() ? 1 : 0;
        }
        assertEquals(1, selected);
        assertTrue(clubs.clubAdapter.getData().get(0).isSelected());
    }

    @Test
    public void expiredLoginReturnsToLogin() throws Exception {
        register();
        // The token is expired before the screen opens, so its club list request meets an expired
        // login.
        server.expireToken(NEW_PHONE);
        ClubActivity clubs = start();
        assertEquals(LoginActivity.class.getName(), Screens.waitForNext(clubs).getComponent().getClassName());
        assertTrue(UserSession.getToken().isEmpty());
        assertTrue(clubs.isFinishing());
    }
}
