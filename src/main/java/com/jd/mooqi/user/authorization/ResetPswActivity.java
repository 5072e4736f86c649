/*
 * Password-reset screen for the phone number given in the "PHONE" intent extra. After local
 * checks, it asks ResetPswPresenter to reset the password. On success, it logs in with that phone
 * and the new password, stores the returned account and opens the main screen. It finishes when an
 * AuthEvent reaches its subscriber.
 */
package com.jd.mooqi.user.authorization;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.event.AuthEvent;
import com.jd.mooqi.user.UserSession;

public class ResetPswActivity extends BaseActivity<ResetPswPresenter> implements ResetPswView {
    @BindView(R.id.et_rest_pwd)
    EditText mEtRestPwd;
    @BindView(R.id.et_rest_repeat_pwd)
    EditText mEtRestRepeatPwd;
    @BindView(R.id.btn_reset_commit)
    Button mBtnResetCommit;
    String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected ResetPswPresenter createPresenter() {
        return new ResetPswPresenter(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and that value is passed as is to
        // both requests.
        phone = getIntent().getStringExtra("PHONE");
        // The commit button follows only the repeat field: it is enabled while that field holds
        // non-whitespace text.
        mEtRestRepeatPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnResetCommit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    public void onResetSucceed(String message) {
        showToast(getString(R.string.reset_psw_succeed));
        // The password is read again from the field rather than kept from onClick, so the login
        // sends whatever the field holds at this moment.
        presenter.loginByCode(phone, mEtRestPwd.getText().toString().trim());
    }

    @Override
    public void onResetError(String message) {
        showToast(message);
    }

    @Override
    public void onAccountUpdated(AccountModel account) {
        // A null account leaves the user on this screen without any message.
        if (account != null) {
            UserSession.saveAccount(account);
            App.startMainActivity(ResetPswActivity.this);
        }
    }

    @Override
    public void onAuthError(String message) {
        showToast(message);
    }

    @OnClick(R.id.btn_reset_commit)
    public void onClick() {
        // Both trimmed fields must be non-empty, then equal, then 6 to 12 characters long. For
        // example, "abc12" typed in both fields fails the length check and shows psw_tip.
        String reset_password = mEtRestPwd.getText().toString().trim();
        String reset_repeat_pwd = mEtRestRepeatPwd.getText().toString().trim();

        if (!TextUtils.isEmpty(reset_password) && !TextUtils.isEmpty(reset_repeat_pwd)) {
            if (!TextUtils.equals(reset_password, reset_repeat_pwd)) {
                showToast(getString(R.string.different_psw));
            } else if (reset_password.length() < 6 || reset_password.length() > 12) {
                showToast(getString(R.string.psw_tip));
            } else {
                presenter.resetPassword(phone, reset_password);
            }
        } else {
            showToast(getString(R.string.reset_psw_tip));
        }
    }



    @Subscribe
    public void finishPage(AuthEvent event) {
        finish();
    }

}
