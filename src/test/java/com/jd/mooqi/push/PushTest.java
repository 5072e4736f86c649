/*
 * Feeds push events to the app the way the push library delivers them. receive broadcasts
 * PushIntentService.ACTION_RECEIVE_MESSAGE with an action type and a message string, then idles
 * the main looper so the app's receiver has run before any assertion. Outcomes are read from
 * notifications, the session badge, stored preferences, and the broadcasts the app sends back to
 * the push service, found by lastBroadcast. Clicks are followed by building PushJumpActivity and
 * SplashActivity from the recorded intents. The last two tests start the push service itself, and
 * runStartedServices pumps the services it starts until a condition holds.
 */
package com.jd.mooqi.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.jd.common.util.SharedPreferencesUtils;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.Screens;
import com.jd.mooqi.splash.SplashActivity;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.authorization.AccountModel;
import com.jd.push.lib.MixPushManager;
import com.weltetia.jdpush_new.JDSPushService;
import com.weltetia.jdpush_new.PushIntentService;
import com.weltetia.jdpush_new.connect.MessageIntentService;
import com.weltetia.jdpush_new.connect.PushConnectionManager;
import com.weltetia.jdpush_new.util.CommonUtil;
import com.weltetia.jdpush_new.util.PushSPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages: a message becomes a notification, a click reaches the screen its link names, a
 * token is stored and bound, malformed messages are dropped, and the push service's own path.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The payload link in EXTRAS is what a click carries on to SplashActivity.
     */
    private static final String BODY = "{\"TITLE\":\"上课提醒\",\"ALERT\":\"周六上午十点游泳课\","
            + "\"EXTRAS\":{\"payload\":\"jdkids://message\"}}";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A message as the push service sends it: the body in MSG, the receipt ids beside it. */
    private static String jdMessage(String body) throws Exception {
        // MSG holds the body as a string, so the result is JSON nested inside JSON. MSGSEQ "7" is
        // the value the opening report must echo.
        return new JSONObject().put("MSG", body).put("MSGSEQ", "7").put("ECHO", "e7").toString();
    }

    /** What the push service hands the app (PushIntentService's broadcast). */
    private void receive(int action, String msg) {
        // In the tests below, action 2 carries a message, 5 a device token, and 6 a message
        // clicked in the push service's own notification. The package restriction keeps delivery
        // to this app.
        Intent intent = new Intent(PushIntentService.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra("bc_push_app_action_type", action);
        intent.putExtra("bc_push_app_action_modle", 0);
        intent.putExtra("bc_push_app_action_msg", msg);
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper, and idling runs it before this
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The last broadcast the app sent with this action. */
    private Intent lastBroadcast(String action) {
        // Scans every broadcast sent so far and keeps the last match, or returns null when none
        // matches.
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void aMessageBecomesANotification() throws Exception {
        receive(2, jdMessage(BODY));

        Notification notification = notifications().get(0);
        assertEquals("上课提醒", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("周六上午十点游泳课", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // One message raises the badge to 1, both in the session and in the badge broadcast.
        assertEquals(1, UserSession.getBadgeCount());
        assertEquals(1, lastBroadcast("android.intent.action.BADGE_COUNT_UPDATE").getIntExtra("badge_count", -1));
    }

    @Test
    public void aClickOnTheNotificationOpensTheMessageCenter() throws Exception {
        UserSession.setNotFirstLaunch();
        UserSession.setToken("token");
        receive(2, jdMessage(BODY));

        // The notification's content PendingIntent holds the intent a tap would start.
        Intent click = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        PushJumpActivity jump = Robolectric.buildActivity(PushJumpActivity.class, click).create().get();
        // The jump screen finishes at once, clears the badge and reports the opening.
        assertTrue(jump.isFinishing());
        assertEquals(0, UserSession.getBadgeCount());
        // the opening is reported to the push service
        JSONObject opened = new JSONObject(lastBroadcast(CommonUtil.ACTION_MSG_CENTER).getStringExtra("bc_center_data"));
        assertEquals("7", opened.getString("MSGSEQ"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(jump).getNextStartedActivity()).create().get();
        // the latest first: the message center, on top of the main screen
        assertEquals("com.jd.mooqi.user.message.MessageActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClickOnANotificationOfThePushServiceOpensTheApp() throws Exception {
        // With action 6 the app starts PushJumpActivity from the application context, so the click
        // is read from the app's recorded starts.
        receive(6, new JSONObject().put("MSG", BODY).put("MSGID", "m8").put("MSGSEQ", "8").put("ECHO", "e8").toString());

        Intent click = shadowOf(app).getNextStartedActivity();
        PushJumpActivity jump = Robolectric.buildActivity(PushJumpActivity.class, click).create().get();
        Intent splash = shadowOf(jump).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The payload from EXTRAS travels to the splash screen as an extra.
        assertEquals("jdkids://message", splash.getStringExtra("payload"));
    }

    @Test
    public void aTokenIsStoredAndBoundToTheUser() throws Exception {
        AccountModel account = new AccountModel();
        account.id = "u1";
        // The account is saved before the token arrives, so the bind message can carry its id.
        UserSession.saveAccount(account);
        receive(5, "device-token-1");

        assertEquals("device-token-1", SharedPreferencesUtils.get(app, "JD_userInfo", "KEY_DEVICE_TOKEN", ""));
        Intent bind = lastBroadcast(CommonUtil.ACTION_MSG_CENTER);
        // The bind broadcast must carry command 2108 and the saved account id as CLIENTID.
        assertEquals(2108, bind.getShortExtra("bc_center_command", (short) 0));
        assertEquals("u1", new JSONObject(bind.getStringExtra("bc_center_data")).getString("CLIENTID"));
    }

    @Test
    public void malformedMessagesAreDropped() throws Exception {
        // The three inputs are non-JSON text, JSON whose MSG is not JSON, and a null message; none
        // may notify or raise the badge.
        receive(2, "not json");
        receive(2, jdMessage("not json either"));
        receive(2, null);
        assertTrue(notifications().isEmpty());
        assertEquals(0, UserSession.getBadgeCount());

        // A truncated JSON click still finishes the jump screen and starts nothing.
        Intent click = new Intent(app, PushJumpActivity.class)
                .putExtra("push_msg", "{\"MSG\":")
                .putExtra("push_extra_is_mix_msg", false);
        PushJumpActivity jump = Robolectric.buildActivity(PushJumpActivity.class, click).create().get();
        assertTrue(jump.isFinishing());
        assertNull(shadowOf(jump).getNextStartedActivity());
    }

    /**
     * The app, as it starts, starts the push service, which connects, logs in and gets a device
     * token; the token reaches the app's receiver through PushMessageReceiver and
     * PushIntentService, and a message the server pushes becomes a notification.
     */
    @Test
    public void theAppStartsThePushServiceWhichHandsTokenAndMessagesToTheApp() throws Exception {
        // The app starts it on a thread of its own.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek does not remove the start, so the next line can still read it.
                return shadowOf(app).peekNextStartedService() != null;
            }
        });
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(JDSPushService.class.getName(), push.getComponent().getClassName());
        // Creating the service and sending a start command runs its connect, login and token
        // steps.
        Robolectric.buildService(JDSPushService.class, push).create().startCommand(0, 1);

        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once a non-empty token has been stored on the app's side.
                return !"".equals(SharedPreferencesUtils.get(app, "JD_userInfo", "KEY_DEVICE_TOKEN", ""));
            }
        });
        String deviceToken = (String) PushSPUtil.getInstance().get(app, "device_token", "");
        // The push library's stored token equals the app's, which shows it was passed through to
        // the app.
        assertEquals(deviceToken, SharedPreferencesUtils.get(app, "JD_userInfo", "KEY_DEVICE_TOKEN", ""));

        // Injects a message into the connection with command 2101, as the server would push it.
        PushConnectionManager.getInstance().receive(app, (short) 2101, jdMessage(BODY));
        runStartedServices(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notifications().isEmpty();
            }
        });
    }

    /** The app registers for push on the main thread; the push service is started off it. */
    @Test
    public void registeringStartsThePushServiceOffTheCallersThread() throws Exception {
        final AtomicReference<Thread> starter = new AtomicReference<>();
        // The wrapper records the thread that calls startService.
        MixPushManager.register(new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                starter.set(Thread.currentThread());
                return super.startService(service);
            }
        }, PushIntentService.class);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return starter.get() != null;
            }
        });
        // register returns before the start happens, and the start runs on a thread other than the
        // caller's.
        assertNotSame(Thread.currentThread(), starter.get());
    }

    /** Runs the services started meanwhile (Robolectric only records them) until the condition holds. */
    private void runStartedServices(final Callable<Boolean> condition) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll removes one recorded start. A start of any other service is removed
                // and skipped, while a matching one is created and run before the condition is
                // checked.
                Intent started = shadowOf(app).getNextStartedService();
                if (started != null && started.getComponent().getClassName().equals(PushIntentService.class.getName())) {
                    Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
                } else if (started != null && started.getComponent().getClassName().equals(MessageIntentService.class.getName())) {
                    Robolectric.buildService(MessageIntentService.class, started).create().startCommand(0, 1);
                }
                return condition.call();
            }
        });
    }
}
