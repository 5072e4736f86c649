package com.jd.mooqi.explore;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

/**
 * Explore detail screen. initView binds the views and asks ExploreDetailPresenter for the detail
 * of the id passed in the intent. The presenter then calls showDetail or showErrorMessage on the
 * main thread.
 */
public class ExploreDetailActivity extends BaseActivity implements ExploreDetailView {

    @BindView(R.id.tv_explore_detail_title)
    TextView mTvExploreDetailTitle;
    @BindView(R.id.tv_explore_detail_time)
    TextView mTvExploreDetailTime;
    @BindView(R.id.image_iv)
    ImageView mImageIv;
    @BindView(R.id.tv_explore_detail_content)
    TextView mTvExploreDetailContent;

    @Override
    protected ExploreDetailPresenter createPresenter() {
        return new ExploreDetailPresenter(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // "ID" is written as an int, as App.startHtml5 writes it for the same explore ids.
        String exploreId = getIntent().hasExtra("ID") ? String.valueOf(getIntent().getIntExtra("ID", 0)) : null;
        // exploreId is null only when the "ID" extra is absent; in that case no request is made. A
        // present but non-int extra reads as 0 and loads id "0".
        if(!TextUtils.isEmpty(exploreId)){

            ((ExploreDetailPresenter) presenter).loadDetail(UserSession.getPhoneNumber(), exploreId);
        }else{
            Log.e("ExploreDetailActivity", "initialize: activity is null");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_explore_detail;
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Each field is set only when non-empty, so missing values leave whatever the layout shows by
     * default.
     */
    @Override
    public void showDetail(ExploreDetailModel model) {
        if(!TextUtils.isEmpty(model.title)){
            mTvExploreDetailTitle.setText(model.title);
        }

        if(!TextUtils.isEmpty(model.date)){
            mTvExploreDetailTime.setText(model.date);
        }

        if(!TextUtils.isEmpty(model.text)){
            mTvExploreDetailContent.setText(model.text);
        }

        if(!TextUtils.isEmpty(model.img)){
            Glide.with(this).load(Uri.parse(model.img)).into(mImageIv);
        }
    }

    /**
     * Runs for each LoginExceptionEvent delivered to this subscriber and closes the page.
     */
    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
