/*
 * Shows the page named by the "URL" intent extra in a web view, with a progress bar, the page
 * title in the toolbar, and a no-network status layout that can retry. For pages under the app's
 * base URL it exposes a JavaScript object whose getSign returns a signature computed by Md5Encrypt
 * from the given parameter and a token from UserSession. The activity also closes itself when a
 * login exception event is posted.
 */
package com.jd.mooqi.html5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.LogUtil;
import com.jd.common.util.Md5Encrypt;
import com.jd.common.util.NetworkUtils;
import com.jd.common.widget.CustomToolbar;
import com.jd.common.widget.webview.BaseWebChromeClient;
import com.jd.common.widget.webview.BaseWebView;
import com.jd.common.widget.webview.BaseWebViewClient;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

public class Html5UrlActivity extends BaseActivity  {

    @BindView(R.id.web_layout)
    LinearLayout mLayout;
    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.pb_wapload)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_wap)
    BaseWebView mWebView;
    private BaseWebChromeClient webChromeClient;
    private String pageTitle;
    private String url;
    public LoadUrlFinish loadUrlFinish;


    @Override
    protected void initView() {
        // Views must be bound before initWebView uses them, and the clients must be installed
        // before loadUrl so that the first load reports progress, title and errors.
        ButterKnife.bind(this);
        loadUrlFinish = new LoadUrlFinish();
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
        WebView.setWebContentsDebuggingEnabled(true);
        initWebView();
        loadUrl(url);
    }


    private void initWebView() {

        webChromeClient=new BaseWebChromeClient();
        webChromeClient.setProgressBar(mProgressBar);
        mWebView.setWebChromeClient(webChromeClient);
        BaseWebViewClient webViewClient=new  BaseWebViewClient(mWebView,statusLayoutManager) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The toolbar title changes only when the page has a non-empty title; the right
                // button shown here is hidden again by onReceivedError.
                pageTitle = view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) {
                    mCustomToolbar.setTitle(pageTitle);
                }
                mCustomToolbar.getRightBtn().setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the new address itself, after the bridge
                // has been added or removed for that address.
                setBridge(url);
                return false;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mCustomToolbar.getRightBtn().setVisibility(View.GONE);
                // -1 means no network connection
                if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
                    // Without a connection the custom layout replaces the page; any other error
                    // goes to the base client's handling.
                    Html5UrlActivity.this.statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }
    private void loadUrl(String url) {
        // A missing or empty address closes the activity, because there is nothing to show or
        // retry.
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        // The check runs before every load, retries included, so the no-network layout keeps
        // coming back until a connection exists.
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
        } else {
            mWebView.loadUrl(url);
            statusLayoutManager.showSuccessLayout();
            setBridge(url);
        }
    }

    // The signing bridge is only given to the app server's own pages.
    private void setBridge(String url) {
        if (url.startsWith(getString(R.string.api_base_url))) {
            mWebView.addJavascriptInterface(loadUrlFinish, "loadurlfinsh");
        } else {
            mWebView.removeJavascriptInterface("loadurlfinsh");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_url;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of stepping back through the web view's history.
        finish();
    }


    public class LoadUrlFinish {
        @JavascriptInterface
        public String getSign(String param) {
            // Stays null when encryption throws, and the page then receives null.
            String sign = null;
            try {
                sign = Md5Encrypt.getInstance().encrypt(param, UserSession.getToken("SIGN_SALT_PLACEHOLDER"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.i("Html5UrlActivity", "加密后返回串为=" + sign);
            return sign;
        }
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }

    @Override
    protected View getTargetView() {
        return mWebView;
    }

    @Override
    protected void onRetry() {
        // Uses the url field set once from the intent, so a retry after navigating elsewhere
        // reloads the first page.
        loadUrl(url);
    }
}
