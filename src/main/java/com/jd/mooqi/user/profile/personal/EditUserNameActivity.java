/*
 * Screen that edits the user name. It prefills the field from UserSession when a name is stored,
 * and the toolbar's right button sends names of 2 to 12 characters to
 * UserNamePresenter.updateUserName, while shorter or longer input only shows a toast. The
 * presenter reports back through onUserNameSaved, which stores the name in the session and closes
 * the screen, or through onUserNameSaveFailed. A LoginExceptionEvent on the bus also closes it.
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

public class EditUserNameActivity extends BaseActivity implements UserNameView{

    @BindView(R.id.et_userName)
    EditText mUserName;

    /**
     * Kept from the click so onUserNameSaved stores the same text that was sent.
     */
    String newUserName;
    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;
    @Override
    protected UserNamePresenter createPresenter() {
        return new UserNamePresenter(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        if(!TextUtils.isEmpty(UserSession.getUserName())){
            mUserName.setText(UserSession.getUserName());
            mUserName.setSelection(UserSession.getUserName().length());
        }
        customToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newUserName = mUserName.getText().toString();
                // Bounds are inclusive and counted in chars: "ab" (length 2) is sent, while a
                // 13-character name is rejected.
                if(newUserName.length() < 2 || newUserName.length() > 12){
                    Toast.makeText(EditUserNameActivity.this,"用户名长度限制为2-12个字符",Toast.LENGTH_SHORT).show();
                }else{
                    ((UserNamePresenter) presenter).updateUserName(newUserName);
                }

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_user_name;
    }

    @Override
    public void onUserNameSaved() {
        UserSession.setUserName(newUserName);
        finish();
    }

    @Override
    public void onUserNameSaveFailed() {
        Toast.makeText(this,"修改失败",Toast.LENGTH_SHORT).show();
    }
    @Subscribe
    public void finishPage(LoginExceptionEvent event) { finish();}
}
