package com.jd.mooqi;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.jd.etonkids.R;
import com.jd.mooqi.splash.GuideActivity;
import com.jd.mooqi.splash.SplashActivity;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.authorization.LoginActivity;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Splash → Guide → Login → Main tabs, against the server stand-in. Run alone, it prints
 * what each screen shows as the app moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String DEMO_PHONE = "13800000000";
    private static final String DEMO_PASSWORD = "123456";
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent launch() {
        // setup() runs the whole lifecycle, so Splash has already started its next screen when
        // this returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    private LoginActivity typeLogin(String phone, String password) throws Exception {
        LoginActivity login = Screens.open(launch());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText(password);
        // The click only sends the login request, and the reply comes later, so callers must wait
        // for its outcome.
        Screens.click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() throws Exception {
        GuideActivity guide = Screens.open(launch());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // The skip button sits on the pager's first page. Tapping it clears the first-launch flag
        // and moves on.
        Screens.click(pager.getChildAt(0).findViewById(R.id.tv_skip));

        assertFalse(UserSession.isFirstLaunch());
        Screens.open(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void knownUserLogsInAndSeesBothTabs() throws Exception {
        UserSession.setNotFirstLaunch();
        LoginActivity login = typeLogin(DEMO_PHONE, DEMO_PASSWORD);

        // waitForNext is needed because MainActivity is started only after the asynchronous login
        // reply.
        MainActivity main = Screens.open(Screens.waitForNext(login));
        ViewPager tabs = (ViewPager) main.findViewById(R.id.content_vp);
        // Two pages are expected. Tapping the profile tab must select page 1.
        assertEquals(2, tabs.getAdapter().getCount());
        Screens.click(main.findViewById(R.id.tab_profile_layout));
        assertEquals(1, tabs.getCurrentItem());
        assertFalse(UserSession.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        UserSession.setNotFirstLaunch();
        final LoginActivity login = typeLogin(DEMO_PHONE, "wrong-password");

        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast ends the wait, and the assertion below then checks that it is the
                // bad-credentials message.
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // After a failed login, no screen has been started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        UserSession.setNotFirstLaunch();
        // Storing the account directly lets launch() skip login and go straight to MainActivity.
        Screens.logIn(DEMO_PHONE, DEMO_PASSWORD);

        MainActivity main = Screens.open(launch());
        Screens.click(main.findViewById(R.id.tab_profile_layout));
        Screens.click(main.findViewById(R.id.btn_logout));

        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the token, starts login and finishes the main screen.
        assertTrue(UserSession.getToken().isEmpty());
        assertTrue(main.isFinishing());
    }
}
