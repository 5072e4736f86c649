package com.jd.mooqi.html5;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.LogUtil;
import com.jd.common.util.Md5Encrypt;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

public class Html5Activity extends BaseActivity  {

    /**
     * Exposed to page JavaScript; WebView calls its getSign on a background thread, not the UI
     * thread.
     */
    public LoadUrlFinish loadUrlFinish;
    private String url;
    private Html5WebView webView;

    @BindView(R.id.web_layout)
    LinearLayout mLayout;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        loadUrlFinish = new LoadUrlFinish();
        // A missing "ID" extra yields 0, so the page then receives h5ResourceId=0.
        url = buildUrl(getIntent().getIntExtra("ID",0));
        //创建webView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new Html5WebView(this);
        webView.setLayoutParams(params);
        mLayout.addView(webView);
        //开启调试模式
        Html5WebView.setWebContentsDebuggingEnabled(true);
        //加载本地页面并且添加注入的对象,name必须要和h5页面的一致。
        webView.loadUrl(url);
        webView.addJavascriptInterface(loadUrlFinish, "loadurlfinsh");
    }

    //主页面加载完毕是js回调
    public class LoadUrlFinish {

        @JavascriptInterface
        public String getSign(String param) {
            // Stays null if fetching the key or signing throws, so the page gets null back in that
            // case.
            String value = null;
            try {
                String key = UserSession.getToken("YOUR_SIGN_KEY");
                Md5Encrypt md5 = Md5Encrypt.getInstance();
                value = md5.encrypt(param,key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.d("Html5Activity", "加密后返回串为=" + value);
            return value;
        }

    }

    //构建页面地址
    private String buildUrl(int module){
        // Values are joined as plain text, e.g. ID 5 makes the query end in "&h5ResourceId=5".
        return "file:///android_asset/html/h5_model/index.html"+"?account="+ UserSession.getPhoneNumber()+"&h5ResourceId="+module;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release runs before removal and destroy so the page is blanked and its clients are
        // detached first. The view leaves its parent before destroy, and the null check plus reset
        // keeps this teardown from running twice.
        if(webView!=null){
            webView.release();
            ViewGroup vg = (ViewGroup) (webView.getParent());
            vg.removeView(webView);
            webView.destroy();
            webView=null;
        }
    }

    /**
     * Closes the screen when a login problem is reported; it fires only while this activity is
     * registered with the RxBus.
     */
    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
