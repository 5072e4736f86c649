/*
 * WebView subclass that enables JavaScript, DOM storage and file-URL access when constructed, logs
 * every resource request and turns page alert() calls into toasts. release blanks the page and
 * drops both clients before the owner destroys the view.
 */
package com.jd.mooqi.html5;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jd.common.util.LogUtil;

public class Html5WebView extends WebView {

    private Context context;
    public Html5WebView(Context context) {
        super(context);
        this.context=context;
        initSettings();
    }

    //初始化webview
    private void initSettings(){
        WebSettings webSettings=getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Both client fields are initialized before the constructor body runs, so they are
        // non-null here.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
    }


    //页面加载拦截
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LogUtil.d("Html5WebView", "url-->" + request.getUrl().toString());
            // Delegating returns the default, so requests load normally and this hook only logs
            // them.
            return super.shouldInterceptRequest(view, request);
        }
    };
    //网页显示弹窗拦截
    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming lets the script's alert() return, and returning true stops the WebView
            // from showing its own dialog.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

    };



    public void release(){
        // Loading empty HTML with a null base URL replaces the current page before history and
        // cache are cleared.
        loadDataWithBaseURL(null, "" , "text/html", "utf-8",null);
        clearHistory();
        clearCache(true);
        setWebChromeClient(null);
        setWebViewClient(null);
    }
}
