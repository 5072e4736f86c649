/*
 * Login screen that collects phone and password, checks them locally and hands the request to a
 * LoginPresenter, whose results come back through the LoginView callbacks below. The get-code link
 * and the login button each enter a waiting state (disabled link, loading indicator) that only the
 * matching success or error callback undoes. On success the account is saved to UserSession before
 * the main screen opens.
 */
package com.jd.mooqi.user.authorization;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.user.UserSession;

/**
 * Login with phone and password (or a login code sent by SMS); links to registering and to a
 * forgotten password.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {

    private EditText mPhone;
    private EditText mPassword;
    private TextView mGetCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        mPhone = (EditText) findViewById(R.id.et_login_phone);
        mPassword = (EditText) findViewById(R.id.et_login_psw);
        mGetCode = (TextView) findViewById(R.id.tv_login_code);
        // Pre-fills the phone number saved in UserSession.
        mPhone.setText(UserSession.getPhoneNumber());
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCaptcha();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        findViewById(R.id.tv_login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.tv_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the phone as currently typed, trimmed, to the verification-code screen.
                App.startGetVerificationCode(LoginActivity.this, 3, -1, phone());
            }
        });
    }

    private String phone() {
        return mPhone.getText().toString().trim();
    }

    private void login() {
        String password = mPassword.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(phone()) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.incomplete_info));
        } else {
            showLoading();
            presenter.login(phone(), password);
        }
    }

    private void requestCaptcha() {
        // Fewer than five characters after trimming is refused without a request; for example
        // "1234" only shows the phone tip.
        if (phone().length() < 5) {
            showToast(getString(R.string.phone_tip));
        } else {
            // Stays disabled until onCaptchaReceived or onCaptchaError re-enables it, so repeated
            // taps cannot send overlapping requests.
            mGetCode.setEnabled(false);
            presenter.requestCaptcha(phone());
        }
    }

    @Override
    public void onLoginSucceed(AccountModel account) {
        hideLoading();
        UserSession.saveAccount(account);
        App.startMainActivity(this);
        // Finishing removes the login screen from the back stack once the main screen has been
        // started.
        finish();
    }

    @Override
    public void onCaptchaReceived(CaptchaModel captchaModel) {
        mGetCode.setEnabled(true);
        // The code is shown only when the reply carries one; otherwise the link is just
        // re-enabled.
        if (!TextUtils.isEmpty(captchaModel.captcha)) showToast("测试环境验证码为" + captchaModel.captcha);
    }

    @Override
    public void onLoginError(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void onCaptchaError(String message) {
        mGetCode.setEnabled(true);
        showToast(message);
    }
}
