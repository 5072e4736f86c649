package com.jd.common.widget.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * Keeps the status layout of a web screen in step with the page: the error layout when the page
 * fails to load, the page itself when it loaded without error.
 */
public class BaseWebViewClient extends WebViewClient {

    private final BaseWebView webView;
    private final StatusLayoutManager statusLayoutManager;
    private boolean failed;

    public BaseWebViewClient(BaseWebView webView, StatusLayoutManager statusLayoutManager) {
        this.webView = webView;
        this.statusLayoutManager = statusLayoutManager;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared for each load, so an earlier failure doesn't stop the next page from showing.
        failed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Also called after a failed load; the flag keeps the error layout in place.
        if (!failed && statusLayoutManager != null) {
            statusLayoutManager.showSuccessLayout();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
        // Nothing more of the failed page is loaded behind the error layout.
        webView.stopLoading();
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorLayout();
        }
    }
}
