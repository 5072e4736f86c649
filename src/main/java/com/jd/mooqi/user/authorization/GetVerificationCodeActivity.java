/*
 * Lets the user request an SMS code for a phone number and submit it through
 * GetVerificationCodePresenter. The presenter answers a request with showCaptcha or showError, and
 * a check with onVerifySuccess or showVerifyError. Intent extra "type" decides both the codeType
 * sent with the request and what follows a successful check: type 2 opens face upload or check for
 * the given level, and type 3 stores the reset token and opens password reset. The phone field may
 * be prefilled from the "phone" extra. After a code is sent, the phone field is locked and
 * resending is blocked for a 60-second countdown.
 */
package com.jd.mooqi.user.authorization;

import android.os.Bundle;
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

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.LogUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

public class GetVerificationCodeActivity extends BaseActivity<GetVerificationCodePresenter>
        implements GetVerificationCodeView {


    @BindView(R.id.et_find_pwd_phone)
    EditText     mEtFindPwdPhone;
    @BindView(R.id.tv_find_pwd_get_verification_code)
    TextView     mTvFindPwdGetVerificationCode;
    @BindView(R.id.et_find_pwd_code)
    EditText     mEtFindPwdCode;
    @BindView(R.id.btn_find_pwd_next)
    Button       mBtnFindPwdNext;
    int actionType;
    int level;

    /**
     * Set in initView from actionType and sent with each code request.
     */
    int codeType = 1;//2 忘记密码验证； 1 登录验证

    @Override
    protected GetVerificationCodePresenter createPresenter() {
        return new GetVerificationCodePresenter(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        if(getIntent()!=null){
            // Defaults to type 2 when the extra is missing; level defaults to -1.
            actionType = getIntent().getIntExtra("type", 2);
            level = getIntent().getIntExtra("level", -1);
            String phone = getIntent().getStringExtra("phone");
            if(!TextUtils.isEmpty(phone)){
                mEtFindPwdPhone.setText(phone);
            }
        }
        // Types 1 and 2 send codeType 1, type 3 sends 2, and any other type keeps the initial 1.
        if(actionType == 2 || actionType == 1)
            codeType = 1;
        else if(actionType == 3)
            codeType = 2;
        mEtFindPwdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while the code field holds non-blank text.
                mBtnFindPwdNext.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void showCaptcha(CaptchaModel value) {
        // value is read without a null check, so the presenter must pass a non-null model here.
        String captcha = value.captcha;
        if(!TextUtils.isEmpty(captcha)){
            showToast("测试环境验证码为"+captcha);
        }
        // Locking the phone field keeps the number that is checked the same as the one the code
        // was sent to.
        mEtFindPwdPhone.setFocusable(false);
        mEtFindPwdPhone.setFocusableInTouchMode(false);
        startCountdown();
    }

    @Override
    public void showError(String message) {
        // requestCode disabled this control before the request, so a failure must enable it again.
        mTvFindPwdGetVerificationCode.setEnabled(true);
        showToast(message);
    }

    @Override
    public void onVerifySuccess(CaptchaModel value) {
        String text = "";
        String token = "";
        if(value!=null){
            text = value.text;
            token = value.token;
        }
        // A non-empty text is treated as a rejection: it is shown and the screen stays open. Only
        // an empty text goes on and finishes.
        if(!TextUtils.isEmpty(text)){
            showToast(text);
        }else{
            if(actionType==2){
                // A level of -1 (no extra) skips the face step, but the screen still finishes
                // below.
                if(level != -1) {
                    App.startFaceUploadOrCheck(this,
                            UserSession.getPhoneNumber(), actionType, level);
                }
            }else if(actionType == 3) {
                if (!TextUtils.isEmpty(token)) {
                    // Stored before opening the reset screen, so it can be read back through
                    // UserSession.getResetPswToken.
                    UserSession.setResetPswToken(token);
                    App.startResetPsw(this, mEtFindPwdPhone.getText().toString().trim());
                }else{
                    LogUtil.d("GetVerificationCodeActi", "校验验证码未返回token");
                }
            }
            // Reached for every reply with empty text, including type 3 without a token and type
            // 1, which opens nothing.
            finish();
        }
    }

    @Override
    public void showVerifyError(String message) {
        showToast(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_find_pwd_get_verification_code, R.id.btn_find_pwd_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find_pwd_get_verification_code:
                requestCode();
                break;
            case R.id.btn_find_pwd_next:
                submitCode();
                break;
        }
    }

    private void requestCode() {
        String phone = mEtFindPwdPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            // Only the length is checked. Example: "1234" shows the phone tip, and "12345" sends
            // the request.
            if (phone.length() >= 5) {
                // Disabled before sending so repeated taps cannot request again; showError or the
                // end of the countdown enables it again.
                mTvFindPwdGetVerificationCode.setEnabled(false);
                presenter.requestVerificationCode(phone, codeType);
            } else {
                showToast(getString(R.string.phone_tip));
            }
        } else {
            showToast("手机号为空");
        }
    }

    public void startCountdown() {
        // Runs 60 s with a tick each second. Example: 59,500 ms left gives 59,500 / 1000 = 59,
        // shown as "59s后重发".
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsRemaining = (int) (millisUntilFinished / 1000);
                mTvFindPwdGetVerificationCode.setText(secondsRemaining + "s后重发");
            }

            @Override
            public void onFinish() {
                // Resending is allowed again only after the full 60 s.
                mTvFindPwdGetVerificationCode.setEnabled(true);
                mTvFindPwdGetVerificationCode.setText(R.string.get_code);
            }
        };
        timer.start();
    }

    private void submitCode() {
        String phone = mEtFindPwdPhone.getText().toString().trim();
        String code = mEtFindPwdCode.getText().toString().trim();
        // Both trimmed fields must be non-empty; the code's length and format are not checked
        // here.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            presenter.checkVerificationCode(phone, code);
        } else {
            showToast("手机号或验证码为空");
        }
    }


    @Subscribe
    public void finishPage(LoginExceptionEvent exceptionEvent) {
        finish();
    }
}
