/*
 * Shows the signed-in user's profile tab: a fixed name label, an avatar loaded with Glide from the
 * URL held by UserSession, and rows that open other screens through App helpers. initView wires
 * the click listeners and fills the header once. onResume fills the header again each time the
 * fragment resumes, so a logo URL changed in UserSession is shown on return. Logging out clears
 * the session, opens the login screen and finishes the hosting activity. No presenter is created
 * for this fragment.
 */
package com.jd.mooqi.user.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.user.UserSession;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.ci_face)
    ImageView mFaceView;
    @BindView(R.id.tv_userName)
    TextView mTvUserName;
    @BindView(R.id.ll_my_baby)
    LinearLayout mMyBaby;
    @BindView(R.id.ll_about)
    LinearLayout mAbout;
    @BindView(R.id.btn_logout)
    TextView mBtnLogout;

    /**
     * Builds the fragment with an empty argument bundle; nothing is passed in, and everything
     * shown is read from UserSession when the header is filled.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }

    /**
     * The name text is a fixed string, not a session value; only the avatar depends on
     * UserSession. dontAnimate turns off Glide's fade, and the placeholder shows while the image
     * loads.
     */
    private void showUserInfo() {
        mTvUserName.setText("家长委员会");
        String headImg = UserSession.getLogoUrl();
        Glide.with(getActivity()).load(headImg).dontAnimate().placeholder(R.mipmap.img_default_avator).into(mFaceView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initView() {
        setListeners();
        showUserInfo();
    }

    private void setListeners() {
        mFaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.startPersonal(getActivity());
            }
        });

        mMyBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.startMyBaby(getActivity());
            }
        });

        mAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.startAbout(getActivity());
            }
        });

        // The session is cleared before the login screen starts. The hosting activity is finished
        // so Back cannot return to this profile. 153 is passed to startLogin unchanged.
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSession.logout();
                App.startLogin(getContext(), 153);
                getActivity().finish();

            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
