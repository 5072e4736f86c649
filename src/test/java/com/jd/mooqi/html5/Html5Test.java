/*
 * Checks the two WebView screens after logging in against a local ApiServer. Html5Activity loads a
 * bundled asset page whose query holds the account and resource id, and it exposes a
 * "loadurlfinsh" JavaScript interface whose getSign hashes parameters with the session token.
 * Html5UrlActivity loads a given URL and keeps that interface only on the server's own pages. It
 * also drives a progress bar from its chrome client and, with no active network, leaves its
 * WebView detached until a retry. The tests call the WebViewClient and WebChromeClient callbacks
 * directly through Robolectric shadows rather than running page script.
 */
package com.jd.mooqi.html5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.jd.common.util.Md5Encrypt;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.Screens;
import com.jd.mooqi.user.UserSession;
import com.jd.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two web screens: the local page with the signing bridge, and a page from a URL with its
 * progress and no-network state.
 */
@RunWith(RobolectricTestRunner.class)
public class Html5Test {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer();
        UserSession.setNotFirstLaunch();
        Screens.logIn("13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The Robolectric application context, used to build intents and to reach system services.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void localPageGetsAccountAndIdAndTheBridgeSignsWithTheToken() throws Exception {
        Activity explore = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is read from the launching activity's shadow, and Screens.open builds
        // the real screen from it.
        App.startHtml5(explore, 1007);
        Html5Activity page = Screens.open(shadowOf(explore).getNextStartedActivity());

        // The WebView is reached as the first child of web_layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The query carries the logged-in account and the id 1007 that was passed to startHtml5.
        assertEquals("file:///android_asset/html/h5_model/index.html?account=13800000000&h5ResourceId=1007", url);
        InputStream asset = page.getAssets().open("html/h5_model/index.html");
        // The "\\A" delimiter makes next() return the whole file. The check ties the page's script
        // to the bridge name and method used below.
        assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("window.loadurlfinsh.getSign(param)"));

        Html5Activity.LoadUrlFinish bridge = (Html5Activity.LoadUrlFinish) shadowOf(web).getJavascriptInterface("loadurlfinsh");
        String param = "account=13800000000&h5ResourceId=1007";
        // The signature is the MD5 of the parameter string with the server-issued token appended
        // directly, with no separator.
        assertEquals(Md5Encrypt.getInstance().encrypt(param + server.tokenOf("13800000000")), bridge.getSign(param));
    }

    @Test
    public void localPageAlertIsShownAndConfirmed() throws Exception {
        // Here the page is started by an intent with the ID extra instead of through
        // App.startHtml5.
        Html5Activity page = Screens.open(new Intent(app(), Html5Activity.class).putExtra("ID", 1007));
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        // A one-element array lets the anonymous receiver record that it was called.
        final boolean[] answered = new boolean[1];
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answered[0] = true;
            }
        });
        // Returning true means the client handled the alert itself. The message becomes a toast,
        // and the JsResult is confirmed, which both the receiver flag and getResult show.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(), "已提交", result));
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(answered[0] && result.getResult());
    }

    @Test
    public void urlPageBridgeIsOnlyForTheServersPages() throws Exception {
        String other = "https://www.example.com/";
        // A page under the server's base URL gets the bridge. A navigation to another host through
        // shouldOverrideUrlLoading removes it, so the foreign page finds no bridge.
        Html5UrlActivity help = Screens.open(new Intent(app(), Html5UrlActivity.class).putExtra("URL", server.getBaseUrl() + "dynamicAlbum/help.html"));
        assertNotNull(shadowOf(help.mWebView).getJavascriptInterface("loadurlfinsh"));
        shadowOf(help.mWebView).getWebViewClient().shouldOverrideUrlLoading(help.mWebView, other);
        assertNull(shadowOf(help.mWebView).getJavascriptInterface("loadurlfinsh"));

        // A foreign URL given at start is loaded without ever getting the bridge.
        Html5UrlActivity page = Screens.open(new Intent(app(), Html5UrlActivity.class).putExtra("URL", other));
        assertEquals(other, shadowOf(page.mWebView).getLastLoadedUrl());
        assertNull(shadowOf(page.mWebView).getJavascriptInterface("loadurlfinsh"));
    }

    @Test
    public void urlPageLoadsWithProgress() throws Exception {
        String address = server.getBaseUrl() + "explore.html";
        Html5UrlActivity page = Screens.open(new Intent(app(), Html5UrlActivity.class).putExtra("URL", address));

        WebView web = (WebView) page.findViewById(R.id.wv_wap);
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.pb_wapload);
        // Progress below 100 keeps the bar visible, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void urlPageWithoutNetworkOffersRetry() throws Exception {
        String address = server.getBaseUrl() + "explore.html";
        // The active network is saved for the retry. Setting null makes getActiveNetworkInfo
        // report no connection.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Html5UrlActivity page = Screens.open(new Intent(app(), Html5UrlActivity.class).putExtra("URL", address));

        WebView web = page.mWebView;
        // With no network the WebView is attached to no parent and nothing is loaded.
        assertNull(web.getParent());
        assertNull(shadowOf(web).getLastLoadedUrl());

        // Once the network is back, refresh loads the same address and puts the same WebView
        // instance back into the layout under wv_wap.
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        Screens.click(page.findViewById(R.id.tv_refresh_view));
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        assertSame(web, page.findViewById(R.id.wv_wap));
    }
}
