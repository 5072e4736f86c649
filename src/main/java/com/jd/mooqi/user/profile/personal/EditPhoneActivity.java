/*
 * Screen that edits the signed-in user's phone number. It fills the field from UserSession, and
 * the toolbar's right button sends any non-empty entry to PhonePresenter.updatePhone, which
 * answers through onPhoneSaved or onPhoneSaveFailed. On success the new number is written to the
 * session, the face switch is turned off and the screen closes. A LoginExceptionEvent on the bus
 * also closes it.
 */
package com.jd.mooqi.user.profile.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

public class EditPhoneActivity extends BaseActivity implements PhoneView{
    @BindView(R.id.et_phone)
    EditText mPhone;

    /**
     * Set on each click and read in onPhoneSaved, so the session receives the value from the
     * latest click.
     */
    String newPhone;
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @Override
    protected PhonePresenter createPresenter() {
        return new PhonePresenter(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mPhone.setText(UserSession.getPhoneNumber());
        // Puts the cursor after the last digit so typing appends to the number.
        mPhone.setSelection(UserSession.getPhoneNumber().length());
        customToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPhone = mPhone.getText().toString();
                if(!TextUtils.isEmpty(newPhone)){
                    ((PhonePresenter) presenter).updatePhone(newPhone);
                }else{
                    Toast.makeText(EditPhoneActivity.this,"不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    public void onPhoneSaved() {
        UserSession.setPhoneNumber(newPhone);
        UserSession.setFaceSwitch(false);
        finish();
    }

    @Override
    public void onPhoneSaveFailed() {
        Toast.makeText(this,"修改失败",Toast.LENGTH_SHORT).show();
    }
    @Subscribe
    public void finishPage(LoginExceptionEvent event) { finish();}
}
