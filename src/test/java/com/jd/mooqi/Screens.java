package com.jd.mooqi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the server stand-in, waiting for replies, the next screen, what a screen shows.
 */
public final class Screens {
    /**
     * The port that the URLs in ShareTest and HomeTest point at.
     */
    public static final int PORT = 18080;

    private Screens() {
    }

    public static ApiServer startServer() throws java.io.IOException {
        return ApiServer.start(PORT);
    }

    /**
     * Clicks the view and runs what the click posted; ButterKnife's click debounce is only lifted
     * by a posted task, so each click must be followed by this.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies come back from io threads). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time. The 10 ms sleep between idles lets io threads post their
        // replies.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another screen, and returns its Intent. */
    public static Intent waitForNext(final Activity activity) throws Exception {
        // An array, so the anonymous Callable can hand the Intent back.
        final Intent[] next = new Intent[1];
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the Intent it returns. The first non-null one is
                // therefore kept, not read a second time.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Opens the screen the Intent names, as Android would, and prints what it shows. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        // The Intent must name a component, or this throws before the screen is built.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles once more, so work posted during setup shows before the screen is described.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(describe(activity));
        return activity;
    }

    /** Logs in through the app's own login call and stores the account, as the login screen does. */
    public static void logIn(String phone, String password) {
        // Blocks until the login reply comes, so the server must already be running.
        UserSession.saveAccount(RestClient.getPlainApiService()
                .loginByCode(phone, password, "10001").toBlocking().first().data);
    }

    /** The text view under view that shows exactly text, or null. */
    public static View findText(View view, String text) {
        // Matches the whole text exactly. The first hit in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's name and the texts of its shown text views. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return "[" + activity.getClass().getSimpleName() + "] " + texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
