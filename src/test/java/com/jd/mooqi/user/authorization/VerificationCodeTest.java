/*
 * Drives the verification-code and password-reset screens under Robolectric against a local
 * ApiServer that each test starts and stops. Tests reach the code screen from the login screen's
 * forgot link or through App.startGetVerificationCode. They ask for a code, type whatever
 * server.lastCode gives for that phone and code type, then follow the Intent the screen starts
 * next. The code type passed to lastCode is not the screen type: 2 for the forgotten-password
 * screen (type 3) and 1 for the face screen (type 2). Error cases check the toast text and that no
 * next screen was started.
 */
package com.jd.mooqi.user.authorization;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jd.mooqi.user.authorization.RegisterTest.clickForToast;
import static com.jd.mooqi.user.authorization.RegisterTest.host;
import static com.jd.mooqi.user.authorization.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Verification codes (type 3: forgotten password, from login; type 2: face, from the baby list)
 * and resetting the password.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeTest {
    /**
     * Used both as a login (with password 123456 in the face test) and as the phone that receives
     * codes, so the server must know this account.
     */
    private static final String DEMO_PHONE = "13800000000";
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Each test starts the server here and stops it in stopServer.
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the code screen the way App.startGetVerificationCode starts it. */
    private GetVerificationCodeActivity openCodeScreen(int type, int level) throws Exception {
        Activity host = host();
        // getNextStartedActivity takes the Intent this call started off the host's shadow, so each
        // call returns the screen for its own start.
        App.startGetVerificationCode(host, type, level, null);
        return Screens.open(shadowOf(host).getNextStartedActivity());
    }

    /** Asks for a code for phone and types the one the server sent. */
    private void typeSentCode(GetVerificationCodeActivity screen, String phone, int codeType) throws Exception {
        // The code is looked up only after the get-code link was clicked, so the value typed is
        // the one that request produced.
        type(screen, R.id.et_find_pwd_phone, phone);
        clickForToast(screen, R.id.tv_find_pwd_get_verification_code);
        type(screen, R.id.et_find_pwd_code, server.lastCode(phone, codeType));
    }

    private String reset(ResetPswActivity screen, String psw, String repeat) throws Exception {
        type(screen, R.id.et_rest_pwd, psw);
        type(screen, R.id.et_rest_repeat_pwd, repeat);
        // Returns the toast the commit button shows; callers compare it with a string resource or
        // a server message.
        return clickForToast(screen, R.id.btn_reset_commit);
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, DEMO_PHONE);
        // The phone typed on the login screen is carried into the code screen, as the assert below
        // checks.
        Screens.click(login.findViewById(R.id.tv_login_forget));
        GetVerificationCodeActivity codeScreen = Screens.open(shadowOf(login).getNextStartedActivity());
        assertEquals(DEMO_PHONE, ((EditText) codeScreen.findViewById(R.id.et_find_pwd_phone)).getText().toString());

        // The lookup uses code type 2 here, although the screen opened from login is type 3.
        typeSentCode(codeScreen, DEMO_PHONE, 2);
        // Once a code was sent, the phone field stops taking focus, so the number cannot change
        // between the code and the next step.
        assertFalse(codeScreen.findViewById(R.id.et_find_pwd_phone).isFocusable());
        Screens.click(codeScreen.findViewById(R.id.btn_find_pwd_next));
        Intent next = Screens.waitForNext(codeScreen);
        assertEquals(DEMO_PHONE, next.getStringExtra("PHONE"));
        // The code screen closes itself when it hands the phone on to the reset screen.
        assertTrue(codeScreen.isFinishing());

        ResetPswActivity resetScreen = Screens.open(next);
        // Matching six-digit passwords pass every input check, so the toast is the success
        // resource.
        assertEquals(resetScreen.getString(R.string.reset_psw_succeed), reset(resetScreen, "654321", "654321"));
        Intent main = Screens.waitForNext(resetScreen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After the reset, the session holds the server's token for this phone: the reset also
        // logged in, with no separate login step.
        assertEquals(server.tokenOf(DEMO_PHONE), UserSession.getToken());
        Screens.open(main);
        assertTrue(resetScreen.isFinishing());
    }

    @Test
    public void faceCodeOpensTheFaceUpload() throws Exception {
        Screens.logIn(DEMO_PHONE, "123456");
        // Type 2 with level 7; both values must reappear unchanged as extras on the face upload
        // Intent.
        GetVerificationCodeActivity codeScreen = openCodeScreen(2, 7);
        // The face flow's code is looked up with code type 1.
        typeSentCode(codeScreen, DEMO_PHONE, 1);
        Screens.click(codeScreen.findViewById(R.id.btn_find_pwd_next));

        Intent next = Screens.waitForNext(codeScreen);
        assertEquals(FaceUploadOrCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(7, next.getIntExtra("level", 0));
        assertTrue(codeScreen.isFinishing());
    }

    @Test
    public void refusedCodesShowTheError() throws Exception {
        GetVerificationCodeActivity codeScreen = openCodeScreen(3, -1);
        // This phone is not registered on the server, so the code request is refused and the
        // server's message is toasted.
        type(codeScreen, R.id.et_find_pwd_phone, "13700002222");
        assertEquals("该手机号未注册", clickForToast(codeScreen, R.id.tv_find_pwd_get_verification_code));
        // The get-code link stays enabled after a refusal, so the user can ask again at once.
        assertTrue(codeScreen.findViewById(R.id.tv_find_pwd_get_verification_code).isEnabled());

        typeSentCode(codeScreen, DEMO_PHONE, 2);
        // Appending a digit makes the typed code one character longer than the one sent, so it
        // cannot match.
        type(codeScreen, R.id.et_find_pwd_code, server.lastCode(DEMO_PHONE, 2) + "9");
        assertEquals("验证码错误或已过期", clickForToast(codeScreen, R.id.btn_find_pwd_next));
        // A refused code starts no next screen and leaves this one open.
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        assertFalse(codeScreen.isFinishing());
    }

    @Test
    public void resetChecksItsInputAndNeedsACheckedCode() throws Exception {
        Activity host = host();
        // Opened directly, without passing the code screen in this test, so no code was checked
        // for DEMO_PHONE.
        App.startResetPsw(host, DEMO_PHONE);
        ResetPswActivity resetScreen = Screens.open(shadowOf(host).getNextStartedActivity());
        // The input checks run in this order: an empty first password, then the two fields must
        // match, then the length rule, which rejects four digits.
        assertEquals(resetScreen.getString(R.string.reset_psw_tip), reset(resetScreen, "", "654321"));
        assertEquals(resetScreen.getString(R.string.different_psw), reset(resetScreen, "654321", "654322"));
        assertEquals(resetScreen.getString(R.string.psw_tip), reset(resetScreen, "6543", "6543"));

        // Input that passes the local checks goes to the server, which refuses the reset because
        // no code was verified.
        assertEquals("验证已失效，请重新获取验证码", reset(resetScreen, "654321", "654321"));
        assertNull(shadowOf(resetScreen).getNextStartedActivity());
    }
}
