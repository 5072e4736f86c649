/*
 * Binds the four views of GetVerificationCodeActivity's layout to its fields and sends clicks on
 * the get-code text and the next button to its onClick. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat taps. unbind undoes everything: it nulls the
 * fields, removes both listeners and releases the target.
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

public class GetVerificationCodeActivity_ViewBinding implements Unbinder {
    private GetVerificationCodeActivity target;

    private View tvGetCodeView;
    private View nextButtonView;

    public GetVerificationCodeActivity_ViewBinding(GetVerificationCodeActivity target, View source) {
        this.target = target;

        // findRequiredView fails with an IllegalStateException naming this field when the id is
        // missing from the layout.
        target.mEtFindPwdPhone = Utils.findRequiredViewAsType(source, R.id.et_find_pwd_phone, "field 'mEtFindPwdPhone'", EditText.class);
        View tvGetCode = Utils.findRequiredView(source, R.id.tv_find_pwd_get_verification_code, "field 'mTvFindPwdGetVerificationCode' and method 'onClick'");
        target.mTvFindPwdGetVerificationCode = Utils.castView(tvGetCode, R.id.tv_find_pwd_get_verification_code, "field 'mTvFindPwdGetVerificationCode'", TextView.class);

        // The view is kept so unbind can remove its listener.
        tvGetCodeView = tvGetCode;
        tvGetCode.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mEtFindPwdCode = Utils.findRequiredViewAsType(source, R.id.et_find_pwd_code, "field 'mEtFindPwdCode'", EditText.class);
        View nextButton = Utils.findRequiredView(source, R.id.btn_find_pwd_next, "field 'mBtnFindPwdNext' and method 'onClick'");
        target.mBtnFindPwdNext = Utils.castView(nextButton, R.id.btn_find_pwd_next, "field 'mBtnFindPwdNext'", Button.class);
        nextButtonView = nextButton;
        nextButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        GetVerificationCodeActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the activity is no longer referenced and any later unbind fails fast.
        this.target = null;

        target.mEtFindPwdPhone = null;
        target.mTvFindPwdGetVerificationCode = null;
        target.mEtFindPwdCode = null;
        target.mBtnFindPwdNext = null;

        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
