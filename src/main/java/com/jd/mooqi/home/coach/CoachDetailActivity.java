/*
 * Shows one coach's profile, read from the "coach" Serializable intent extra, and lets the user
 * tap the avatar to view it full size in an ImageWatcher. The text comes from the model's getters,
 * which put fallback text in place of empty fields. No presenter is created; apart from this, the
 * page only closes on a login exception event.
 */
package com.jd.mooqi.home.coach;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.widget.CircleImageView;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;

import java.util.ArrayList;
import java.util.List;

public class CoachDetailActivity extends BaseActivity {

    @BindView(R.id.avatar_iv)
    CircleImageView mAvatarIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.body_status_tv)
    TextView mBodyStatusTv;
    @BindView(R.id.motto_tv)
    TextView mMottoTv;
    @BindView(R.id.education_tv)
    TextView mEducationTv;
    @BindView(R.id.experience_tv)
    TextView mExperienceTv;

    @BindView(R.id.v_image_watcher)
    ImageWatcher mFaceImage;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        CoachModel coach = (CoachModel) getIntent().getSerializableExtra("coach");
        // If the extra is missing, every view keeps its layout defaults and the avatar gets no
        // click handler.
        if (coach != null) {
            mNameTv.setText(coach.userName);
            mBodyStatusTv.setText(coach.getBodyStatus());
            mMottoTv.setText(coach.getMotto());
            mEducationTv.setText(coach.getEducationalInfo());
            mExperienceTv.setText(coach.getTrainingInfo());

            Glide.with(this).load(coach.head).placeholder(R.mipmap.img_default_avator).dontAnimate().into(mAvatarIv);

            mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Makes the watcher visible before show, with a translucent status of 0 and
                    // error_picture displayed if the image fails to load.
                    mFaceImage.setVisibility(View.VISIBLE);
                    mFaceImage.setTranslucentStatus(0);
                    mFaceImage.setErrorImageRes(R.mipmap.error_picture);
                    // show takes matching lists of source views and URLs. Here each list holds one
                    // entry, the avatar and its head URL, so the viewer opens on that single
                    // image.
                    List<ImageView> imageViews = new ArrayList<>();
                    imageViews.add(mAvatarIv);
                    List<String> urls = new ArrayList<>();
                    urls.add(coach.head);
                    mFaceImage.show(mAvatarIv, imageViews, urls);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this page needs no presenter.
        return null;
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
