/*
 * Shows the description page for one mechanism record. initView binds the views and asks
 * AboutPresenter to load the record, and the presenter calls back into showMechanism or
 * showMessage on the main thread. The page closes itself when a LoginExceptionEvent arrives
 * through RxBus.
 */
package com.jd.mooqi.user.profile.about;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

public class AboutActivity extends BaseActivity implements AboutView {

    @BindView(R.id.iv_about_top)
    ImageView mIvAboutTop;
    @BindView(R.id.tv_about_content)
    TextView mTvAboutContent;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply another AboutPresenter.
        return newPresenter();
    }

    @Override
    protected void initView() {
        // Binding must come before the load so the fields are set when the response reaches
        // showMechanism. "10001" is passed as institutionId, with the user id from UserSession
        // second.
        ButterKnife.bind(this);
        ((AboutPresenter) presenter).loadMechanism("10001", UserSession.getUserId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    protected AboutPresenter newPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public void showMechanism(MechanismModel mechanism) {
        // An empty or null image URL hides the banner with GONE so it takes no space; an empty
        // detail leaves the text view as the layout set it.
        if (!TextUtils.isEmpty(mechanism.img)) {
            mIvAboutTop.setVisibility(View.VISIBLE);
            Glide.with(this).load(Uri.parse(mechanism.img)).into(mIvAboutTop);
        } else {
            mIvAboutTop.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mechanism.detail)) {
            mTvAboutContent.setText(mechanism.detail);
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
