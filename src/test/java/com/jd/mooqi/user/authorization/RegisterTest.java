/*
 * Robolectric tests cover registering from the login screen, and one test covers the agreement
 * screen. Each test starts a fresh API server and marks the session as not being the first launch.
 * openRegister builds the login screen, clicks its register link and opens the intent that click
 * started. submit fills the five form fields and returns the toast from the commit button.
 * Assertions then compare toasts and the countdown label with string resources, and check the
 * codes and tokens the server holds and the session's phone and token. host, type and
 * clickForToast are static and package-visible, so other tests in this package can reuse them.
 */
package com.jd.mooqi.user.authorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.Screens;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.club.ClubActivity;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering from the login screen (SMS code, the screen's input checks, the server's refusals),
 * and the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String NEW_PHONE = "13700001111";
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        // Called before any screen is built, so the login screen opened by openRegister sees a
        // session that is not on its first launch.
        UserSession.setNotFirstLaunch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RegisterActivity openRegister() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login.findViewById(R.id.tv_login_register));
        // Screens.open turns the intent that the login screen started into the running
        // RegisterActivity.
        return Screens.open(shadowOf(login).getNextStartedActivity());
    }

    /** A screen to start others from, as the App.startX helpers need an Activity. */
    static Activity host() {
        // A plain Activity with no layout of its own, used only as the caller that starts another
        // screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The cast assumes the id names an EditText; the text is set directly rather than typed key by
     * key.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it leads to (a reply may come back later). */
    static String clickForToast(Activity activity, int id) throws Exception {
        // Resetting first ensures that waitFor stops on a toast raised by this click and not on
        // one left over from an earlier step.
        ShadowToast.reset();
        Screens.click(activity.findViewById(id));
        // The toast may come from a server reply that arrives after the click returns, so the
        // condition is polled until any toast exists.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private String submit(RegisterActivity register, String name, String phone, String code, String psw, String repeat)
            throws Exception {
        type(register, R.id.et_register_name, name);
        type(register, R.id.et_find_pwd_phone, phone);
        type(register, R.id.et_find_pwd_code, code);
        type(register, R.id.et_register_psw, psw);
        type(register, R.id.et_register_repeat_pwd, repeat);
        return clickForToast(register, R.id.btn_register_commit);
    }

    @Test
    public void codeCountsDownAndRegisteringGoesOnToTheClubs() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.et_find_pwd_phone, NEW_PHONE);
        String toast = clickForToast(register, R.id.tv_find_pwd_get_verification_code);
        // Index 0 reads the code the server last sent to this number, and the test expects the
        // toast to show that same code.
        String code = server.lastCode(NEW_PHONE, 0);
        assertEquals("测试环境验证码为" + code, toast);
        TextView getCode = (TextView) register.findViewById(R.id.tv_find_pwd_get_verification_code);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s后重发"));
        // While it counts down, the button is disabled and its label ends with a seconds suffix;
        // the test expects 61 simulated seconds to restore the enabled button and its original
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(register.getString(R.string.get_code), getCode.getText().toString());

        type(register, R.id.et_register_name, "小刚爸爸");
        type(register, R.id.et_find_pwd_code, code);
        type(register, R.id.et_register_psw, "654321");
        type(register, R.id.et_register_repeat_pwd, "654321");
        Screens.click(register.findViewById(R.id.btn_register_commit));

        // Registration completes asynchronously, so the test waits until the screen starts its
        // next activity before reading the extras.
        Intent next = Screens.waitForNext(register);
        assertEquals(ClubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_PHONE, next.getStringExtra("ACCOUNT"));
        assertEquals("REGISTER", next.getStringExtra("FROM"));
        assertEquals(NEW_PHONE, UserSession.getPhoneNumber());
        assertEquals(server.tokenOf(NEW_PHONE), UserSession.getToken());
        assertTrue(register.isFinishing());
    }

    @Test
    public void eachCheckedInputShowsItsMessage() throws Exception {
        RegisterActivity register = openRegister();
        assertEquals("手机号为空", clickForToast(register, R.id.tv_find_pwd_get_verification_code));
        // A four-digit number must be rejected on the screen, and the null from lastCode shows
        // that no code request reached the server.
        type(register, R.id.et_find_pwd_phone, "1370");
        assertEquals(register.getString(R.string.phone_tip),
                clickForToast(register, R.id.tv_find_pwd_get_verification_code));
        assertNull(server.lastCode("1370", 0));

        // Each submit breaks exactly one rule and keeps the other fields valid: an empty name,
        // mismatched passwords, a four-character password and a one-character name. The null token
        // afterwards shows that none of them registered the number.
        assertEquals(register.getString(R.string.incomplete_info), submit(register, "", NEW_PHONE, "123456", "654321", "654321"));
        assertEquals(register.getString(R.string.different_psw), submit(register, "小刚", NEW_PHONE, "123456", "654321", "654322"));
        assertEquals(register.getString(R.string.psw_tip), submit(register, "小刚", NEW_PHONE, "123456", "6543", "6543"));
        assertEquals(register.getString(R.string.reg_name_tip), submit(register, "刚", NEW_PHONE, "123456", "654321", "654321"));
        assertNull(server.tokenOf(NEW_PHONE));
    }

    @Test
    public void serverRefusalsShowTheirMessage() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.et_find_pwd_phone, "13800000000");
        // Already known to the server, so the code request is refused, and the button stays
        // enabled because no countdown starts.
        assertEquals("该手机号已注册", clickForToast(register, R.id.tv_find_pwd_get_verification_code));
        assertTrue(register.findViewById(R.id.tv_find_pwd_get_verification_code).isEnabled());

        type(register, R.id.et_find_pwd_phone, NEW_PHONE);
        clickForToast(register, R.id.tv_find_pwd_get_verification_code);
        // Appending a digit gives a code that cannot equal the one sent, so the server's refusal
        // message is expected, and no screen is started and no token is stored.
        String wrongCode = server.lastCode(NEW_PHONE, 0) + "9";
        assertEquals("验证码错误或已过期", submit(register, "小刚", NEW_PHONE, wrongCode, "654321", "654321"));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertTrue(UserSession.getToken().isEmpty());
    }

    @Test
    public void agreementShowsItsText() throws Exception {
        Activity host = host();
        // App.startAgreement needs an Activity to start from, which host provides; the started
        // intent is then opened as a real screen.
        App.startAgreement(host);
        AgreementActivity agreement = Screens.open(shadowOf(host).getNextStartedActivity());
        assertEquals(agreement.getString(R.string.agreement_text),
                ((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString());
    }
}
