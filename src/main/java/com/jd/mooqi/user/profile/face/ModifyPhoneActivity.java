/*
 * A screen that only inflates its layout and binds views. It has no presenter and closes itself
 * when a LoginExceptionEvent arrives.
 */
package com.jd.mooqi.user.profile.face;

import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;

public class ModifyPhoneActivity extends BaseActivity {


    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen makes no requests.
        return null;
    }

    @Override
    protected void initView() {

        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
