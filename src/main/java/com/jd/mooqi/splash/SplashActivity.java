package com.jd.mooqi.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jd.mooqi.App;
import com.jd.mooqi.push.InnerJump;
import com.jd.mooqi.user.UserSession;

/**
 * Launcher: the guide on the first launch, the main screen with a stored login, else login.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String KEY_PAYLOAD = "payload";

    /**
     * Starts the app from outside, e.g. an opened push message carrying a payload to jump to.
     */
    public static void start(Context context, String payload) {
        Intent intent = new Intent(context, SplashActivity.class);
        // payload may be null; only the logged-in branch reads it.
        intent.putExtra(KEY_PAYLOAD, payload);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first launch takes precedence over a stored token, so the guide shows even when
        // logged in.
        if (UserSession.isFirstLaunch()) {
            startActivity(new Intent(this, GuideActivity.class));
        } else if (!TextUtils.isEmpty(UserSession.getToken())) {
            App.startMainActivity(this);
            // An opened push message's link lands on top of the main screen.
            InnerJump.handleUrl(this, getIntent().getStringExtra(KEY_PAYLOAD));
        } else {
            App.startLogin(this, 0x99);
        }
        // Finished in every branch, so going back from the next screen never returns here.
        finish();
    }
}
