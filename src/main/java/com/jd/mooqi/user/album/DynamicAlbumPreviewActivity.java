/*
 * Shows a web page whose URL comes from the intent, with a toolbar share button that shares that
 * same URL. initView reads the extras, attaches the toolbar listener and the web clients, then
 * loads the page. A missing URL closes the screen, and no connection shows a no-network layout
 * instead of loading. After each page finishes, the toolbar takes the page's title. Back first
 * steps through the WebView's history, then leaves the screen in a way chosen by the source type.
 */
package com.jd.mooqi.user.album;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jd.common.util.NetworkUtils;
import com.jd.common.widget.CustomToolbar;
import com.jd.common.widget.webview.BaseWebChromeClient;
import com.jd.common.widget.webview.BaseWebView;
import com.jd.common.widget.webview.BaseWebViewClient;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.base.BaseShareActivity;

public class DynamicAlbumPreviewActivity extends BaseShareActivity {
    /**
     * Both start as intent extras. After each finished page, title is overwritten with the page's
     * own title, and url is also what share() sends.
     */
    String url, title;
    /**
     * Defaults to 0 when the extra is absent. 0 makes the last back press go to the main screen
     * instead of simply finishing.
     */
    int sourceType;
    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.pb_wapload)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_wap)
    BaseWebView mWebView;

    BaseWebChromeClient webChromeClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_album_preview;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, because this screen makes no API calls of its own.
        return null;
    }

    @Override
    protected void initView() {
        // The order matters: url must be read before loadPage uses it, and the web clients must be
        // attached before the first load so that progress, title and error handling apply to it.
        readIntentExtras();
        setupToolbar();
        setupWebView();
        loadPage(url);
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra("extra_url");
        title = getIntent().getStringExtra("extra_title");
        sourceType = getIntent().getIntExtra("extra_source_type", 0);
    }

    private void setupToolbar() {
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void loadPage(String url) {
        // A null or empty URL finishes the activity at once, so nothing else in the screen has to
        // handle a missing URL.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
        } else {
            // The share button is shown only when a load actually starts with a connection.
            // onReceivedError hides it again.
            mCustomToolbar.getRightBtn().setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
            statusLayoutManager.showSuccessLayout();
        }
    }

    private void setupWebView() {
        webChromeClient = new BaseWebChromeClient();
        webChromeClient.setProgressBar(mProgressBar);
        mWebView.setWebChromeClient(webChromeClient);
        BaseWebViewClient mWebViewClient = new BaseWebViewClient(mWebView, statusLayoutManager) {

            @Override
            public void onPageFinished(WebView view, String url) {
                title = view.getTitle();
                // A page with an empty title leaves the previous toolbar title in place.
                if (!TextUtils.isEmpty(title)) {
                    mCustomToolbar.setTitle(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The share button stays hidden after an error until the page is loaded again.
                mCustomToolbar.getRightBtn().setVisibility(View.GONE);
                if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
                    statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
                } else {
                    // With a connection, the error is left to the base client's own handling of
                    // the status layout.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        };

        mWebView.setWebViewClient(mWebViewClient);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }


    private boolean goBackInWebView() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Example: after following two links, two back presses go back inside the WebView. A third
     * press at the first page calls App.backToMain when sourceType is 0, and finish otherwise.
     */
    private void handleBack() {
        if (!goBackInWebView()) {
            if (sourceType == 0) {
                App.backToMain(this);
            } else {
                finish();
            }
        }
    }

    @Override
    protected View getTargetView() {
        return mWebView;
    }

    @Override
    protected void onRetry() {
        // Retrying reruns the same empty-URL and network checks before loading again.
        loadPage(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, and its children are removed, before destroy()
        // is called on it.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
            mWebView.removeAllViews();
        }
        mWebView.destroy();
    }

    private void share() {
        // The description embeds the URL in a fixed sentence, and the URL is also passed as the
        // share link.
        ShareManager.getInstance().share(this, "示例乐园", "我做了一个动态相册" + url + "，赶紧看看吧~ ", url);
    }
}
