/*
 * Registration screen that collects a nickname, a phone number, a password entered twice and a
 * verification code, checks them locally, and passes valid input to RegisterPresenter. The
 * presenter answers through the RegisterView callbacks on the main thread. Requesting a code
 * disables the resend text until that request fails or a 60-second countdown ends. A successful
 * registration posts AuthEvent, stores the account in UserSession and calls App.startClub. The
 * widget fields stay null until ButterKnife.bind in initView has run.
 */
package com.jd.mooqi.user.authorization;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.StatusBarUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.event.AuthEvent;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView {
    @BindView(R.id.et_register_name)
    EditText mEtRegisterName;
    @BindView(R.id.et_register_psw)
    EditText mEtRegisterPsw;
    @BindView(R.id.et_register_repeat_pwd)
    EditText mEtRegisterRepeatPwd;
    @BindView(R.id.btn_register_commit)
    Button mBtnRegisterCommit;
    @BindView(R.id.tv_register_login)
    TextView mTvRegisterLogin;
    @BindView(R.id.et_find_pwd_phone)
    EditText mEtFindPwdPhone;
    @BindView(R.id.tv_find_pwd_get_verification_code)
    TextView mTvFindPwdGetVerificationCode;
    @BindView(R.id.et_find_pwd_code)
    EditText mEtFindPwdCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);
        // The commit button follows only the repeat-password field: it is enabled while that field
        // holds non-whitespace text. The other fields are checked in submitRegister.
        mEtRegisterRepeatPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnRegisterCommit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    public void onRegisterSucceed(AccountModel account) {
        // AuthEvent is posted before the null check, so AuthEvent subscribers such as
        // ResetPswActivity.finishPage react even when no account came back.
        RxBus.get().post(new AuthEvent());
        if (account != null) {
            UserSession.saveAccount(account);
            App.startClub(this, account.mobilePhone, "REGISTER");
            finish();
        }
    }

    @Override
    public void onRegisterError(String message) {
        showToast(message);
    }

    @Override
    public void onCaptchaReceived(CaptchaModel captchaModel) {
        String captcha = captchaModel.captcha;
        // A non-empty captcha from the server is shown in a toast. The countdown starts either
        // way, which keeps the resend text disabled.
        if (!TextUtils.isEmpty(captcha)) showToast("测试环境验证码为" + captcha);
        startCountDown();
    }

    @Override
    public void onCaptchaError(String message) {
        // Re-enables the view that requestCaptcha disabled, because no countdown was started that
        // would enable it again.
        showToast(message);
        mTvFindPwdGetVerificationCode.setEnabled(true);
    }

    @OnClick({R.id.btn_register_commit, R.id.tv_find_pwd_get_verification_code, R.id.tv_register_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_commit:
                submitRegister();
                break;
            case R.id.tv_find_pwd_get_verification_code:
                requestCaptcha();
                break;
            case R.id.tv_register_login:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only checks that the trimmed phone is non-empty and at least 5 characters long, so "1234"
     * shows phone_tip and "12345" is sent. The view is disabled before the request so that a
     * second tap cannot send another request while the first is pending.
     */
    private void requestCaptcha() {
        String phone = mEtFindPwdPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() < 5) {
                showToast(getString(R.string.phone_tip));
            } else {
                mTvFindPwdGetVerificationCode.setEnabled(false);
                presenter.requestCaptcha(phone, 0);
            }
        } else {
            showToast("手机号为空");
        }
    }


    /**
     * Runs for 60 s with 1 s ticks, and each tick shows the whole seconds left: 59980 ms becomes
     * 59 through integer division. onFinish restores the label and enables the view again.
     */
    public void startCountDown() {
        new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //转换成秒
                int count_time = (int) (millisUntilFinished / 1000);
                mTvFindPwdGetVerificationCode.setText(count_time + "s后重发");
            }

            @Override
            public void onFinish() {
                mTvFindPwdGetVerificationCode.setEnabled(true);
                mTvFindPwdGetVerificationCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * The checks stop at the first failure, in this order: any empty field, different passwords, a
     * password length outside 6 to 12, then a nickname length outside 2 to 12. For example,
     * nickname "A" with matching 8-character passwords shows reg_name_tip.
     */
    private void submitRegister() {
        String nickname = mEtRegisterName.getText().toString().trim();
        String username = mEtFindPwdPhone.getText().toString().trim();
        String password = mEtRegisterPsw.getText().toString().trim();
        String repassword = mEtRegisterRepeatPwd.getText().toString().trim();
        String verifyCode = mEtFindPwdCode.getText().toString().trim();
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
                ||TextUtils.isEmpty(repassword)||TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.incomplete_info));
        } else if (!TextUtils.equals(password, repassword)) {
            showToast(getString(R.string.different_psw));
        } else if (password.length() < 6 || password.length() > 12) {
            showToast(getString(R.string.psw_tip));
        } else if (nickname.length() > 12 || nickname.length() < 2) {
            showToast(getString(R.string.reg_name_tip));
        } else {
            presenter.register(nickname, username, password, repassword, verifyCode);
        }
    }

    /**
     * Closes this screen when a LoginExceptionEvent reaches this RxBus subscriber.
     */
    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }

}
