/*
 * Shows the face switch state from UserSession and, when the switch is on, the row for taking a
 * new picture. refreshState syncs both views to the stored flag and runs during setup, on every
 * resume and after each switch click. Turning the switch on does not set the flag here. Instead it
 * starts the verification screen when camera permission is granted, or shows a toast otherwise.
 * Clicking while the switch is on clears the flag.
 */
package com.jd.mooqi.user.profile.face;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.PermissionUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

import ejoy.livedetector.util.PermissionUtils;

public class FaceSettingActivity extends BaseActivity {

    @BindView(R.id.toggle_switch)
    ToggleButton mSwitchButton;

    @BindView(R.id.ll_face_layout)
    LinearLayout mTakePicLayout;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        refreshState();
        // Camera permission is requested up front. The click handlers only check it again and show
        // a toast if it is still missing.
        if (!PermissionUtils.hasCameraPermission(this)) {
            PermissionUtils.requestCameraPermission(this);
        }

        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UserSession.isFaceSwitchOn(false)) {
                    //打开人脸闸机

                    if (PermissionUtil.hasCameraPermission(FaceSettingActivity.this)) {
                        App.startGetVerificationCode(FaceSettingActivity.this, 2, 0, null);
                    } else {
                        Toast.makeText(FaceSettingActivity.this, "请在设置中打开相机权限", Toast.LENGTH_LONG).show();
                    }
                }
                // Runs on every click. When the flag was off this has no effect, and refreshState
                // then unchecks the toggle that the click just checked, so the switch shows off
                // until the stored flag changes and onResume redraws it.
                turnFaceSwitchOff();
                refreshState();
            }
        });

        mTakePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtil.hasCameraPermission(FaceSettingActivity.this)) {
                    App.startGetVerificationCode(FaceSettingActivity.this, 2, 0, null);
                } else {
                    Toast.makeText(FaceSettingActivity.this, "请在设置中打开相机权限", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    private void turnFaceSwitchOff() {
        if (UserSession.isFaceSwitchOn(false)) {
            UserSession.setFaceSwitch(false);
        }
    }

    public void refreshState() {
        if (UserSession.isFaceSwitchOn(false)) {
            mTakePicLayout.setVisibility(View.VISIBLE);
            mSwitchButton.setChecked(true);
        } else {
            mTakePicLayout.setVisibility(View.GONE);
            mSwitchButton.setChecked(false);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_setting;
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
