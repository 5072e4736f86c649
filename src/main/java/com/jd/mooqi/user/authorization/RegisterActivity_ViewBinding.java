/*
 * Connects RegisterActivity's widget fields to the views in its layout and sends clicks on the
 * commit button, the login link and the code-request text to RegisterActivity.onClick. The
 * constructor looks up each required view by id, casts it and assigns it to the activity. unbind
 * reverses this and may be called only once. ButterKnife.bind in the activity's initView creates
 * this binding.
 */
package com.jd.mooqi.user.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The views that carry click listeners are kept here so that unbind can detach those listeners
   * after clearing the activity's fields.
   */
  private View viewRegisterCommit;

  private View viewRegisterLogin;

  private View viewGetVerificationCode;

  /**
   * findRequiredView and castView throw when an id is missing or a view has the wrong type, and
   * the error names the field. A layout mismatch therefore fails at bind time rather than later as
   * a null field.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEtRegisterName = Utils.findRequiredViewAsType(source, R.id.et_register_name, "field 'mEtRegisterName'", EditText.class);
    target.mEtRegisterPsw = Utils.findRequiredViewAsType(source, R.id.et_register_psw, "field 'mEtRegisterPsw'", EditText.class);
    target.mEtRegisterRepeatPwd = Utils.findRequiredViewAsType(source, R.id.et_register_repeat_pwd, "field 'mEtRegisterRepeatPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register_commit, "field 'mBtnRegisterCommit' and method 'onClick'");
    target.mBtnRegisterCommit = Utils.castView(view, R.id.btn_register_commit, "field 'mBtnRegisterCommit'", Button.class);
    viewRegisterCommit = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one it has just handled,
    // so a quick double tap produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_login, "field 'mTvRegisterLogin' and method 'onClick'");
    target.mTvRegisterLogin = Utils.castView(view, R.id.tv_register_login, "field 'mTvRegisterLogin'", TextView.class);
    viewRegisterLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtFindPwdPhone = Utils.findRequiredViewAsType(source, R.id.et_find_pwd_phone, "field 'mEtFindPwdPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_find_pwd_get_verification_code, "field 'mTvFindPwdGetVerificationCode' and method 'onClick'");
    target.mTvFindPwdGetVerificationCode = Utils.castView(view, R.id.tv_find_pwd_get_verification_code, "field 'mTvFindPwdGetVerificationCode'", TextView.class);
    viewGetVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtFindPwdCode = Utils.findRequiredViewAsType(source, R.id.et_find_pwd_code, "field 'mEtFindPwdCode'", EditText.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The first unbind sets target to null, which is how a second call is detected and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtRegisterName = null;
    target.mEtRegisterPsw = null;
    target.mEtRegisterRepeatPwd = null;
    target.mBtnRegisterCommit = null;
    target.mTvRegisterLogin = null;
    target.mEtFindPwdPhone = null;
    target.mTvFindPwdGetVerificationCode = null;
    target.mEtFindPwdCode = null;

    // The listeners are removed so these views no longer hold the activity through the anonymous
    // listener classes.
    viewRegisterCommit.setOnClickListener(null);
    viewRegisterCommit = null;
    viewRegisterLogin.setOnClickListener(null);
    viewRegisterLogin = null;
    viewGetVerificationCode.setOnClickListener(null);
    viewGetVerificationCode = null;
  }
}
