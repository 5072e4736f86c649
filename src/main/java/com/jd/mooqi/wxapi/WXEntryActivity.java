/*
 * Receives results from the WeChat open SDK. onCreate creates the IWXAPI and hands it the
 * launching intent. onNewIntent stores each later intent with setIntent and hands it over too. The
 * SDK then calls onReq or onResp on this activity. Requests are ignored, and each response is
 * forwarded to GShareSDK before the activity finishes.
 */
package com.jd.mooqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jd.ai.fashion.socialsdk.GShareSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "", false);
        wxApi.handleIntent(getIntent(), this);
        if (getIntent() == null) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Every request type falls to the default case and returns unhandled.
        switch (baseReq.getType()) {//判断是什么请求
            default:
                return;
        }

    }

    @Override
    public void onResp(BaseResp baseResp) {
        GShareSDK.getInstance().handleWeChatResponse(this, baseResp);
        finish();
    }
}
