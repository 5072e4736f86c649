/*
 * Connects ResetPswActivity's two password fields and its commit button to the layout, and sends
 * debounced commit clicks to the activity's no-argument onClick. unbind clears those fields and
 * the listener, and throws if it is called a second time.
 */
package com.jd.mooqi.user.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class ResetPswActivity_ViewBinding implements Unbinder {
  private ResetPswActivity target;

  /**
   * Only the commit button gets a listener, so it is the only view kept for unbind to detach.
   */
  private View viewResetCommit;

  public ResetPswActivity_ViewBinding(final ResetPswActivity target, View source) {
    this.target = target;

    View view;
    target.mEtRestPwd = Utils.findRequiredViewAsType(source, R.id.et_rest_pwd, "field 'mEtRestPwd'", EditText.class);
    target.mEtRestRepeatPwd = Utils.findRequiredViewAsType(source, R.id.et_rest_repeat_pwd, "field 'mEtRestRepeatPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_commit, "field 'mBtnResetCommit' and method 'onClick'");
    target.mBtnResetCommit = Utils.castView(view, R.id.btn_reset_commit, "field 'mBtnResetCommit'", Button.class);
    viewResetCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPswActivity target = this.target;
    // The first unbind sets target to null, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtRestPwd = null;
    target.mEtRestRepeatPwd = null;
    target.mBtnResetCommit = null;

    viewResetCommit.setOnClickListener(null);
    viewResetCommit = null;
  }
}
