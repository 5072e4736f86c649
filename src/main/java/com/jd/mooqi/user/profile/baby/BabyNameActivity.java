/*
 * Edits a baby's name and returns it to the caller as the "baby_name" result extra. The field
 * starts with the name passed in. The toolbar's right button either accepts the text and closes,
 * or shows a length message and stays.
 */
package com.jd.mooqi.user.profile.baby;

import android.content.Intent;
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
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;

public class BabyNameActivity extends BaseActivity {

    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.et_baby_name)
    EditText mEtBabyName;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("baby_name")) {
            mEtBabyName.setText(intent.getStringExtra("baby_name"));
        }
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String babyName = mEtBabyName.getText().toString();
                // Accepts 2 to 30 characters inclusive: "A" is refused with a toast and the screen
                // stays open, while "Ann" is returned with RESULT_OK and the screen closes.
                if (!TextUtils.isEmpty(babyName) && babyName.length() >= 2 && babyName.length() <= 30) {
                    Intent intent = new Intent();
                    intent.putExtra("baby_name", babyName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(BabyNameActivity.this, "请输入2-30个字符", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_name;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
