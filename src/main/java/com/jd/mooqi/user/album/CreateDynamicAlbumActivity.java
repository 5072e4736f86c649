package com.jd.mooqi.user.album;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jd.common.util.KeybordUtil;
import com.jd.common.widget.ClearEditTextView;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;

/**
 * Collects an album name and hands it to DynamicAlbumPresenter; errors are shown as toasts.
 */
public class CreateDynamicAlbumActivity extends BaseActivity implements CreateDynamicAlbumView {


    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.et_input_album_name)
    ClearEditTextView mEtInputAlbumName;
    @BindView(R.id.btn_next_setp)
    Button mBtnNextSetp;



    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        initListeners();

    }

    private void initListeners() {
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the keyboard first so it does not stay open after leaving the screen.
                KeybordUtil.hideKeyboardIfActive(CreateDynamicAlbumActivity.this);
                onBackPressed();
            }
        });
        mBtnNextSetp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DynamicAlbumPresenter) presenter).createAlbum(mEtInputAlbumName.getText().toString());
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_dynamic_album;
    }

    protected DynamicAlbumPresenter createPresenter() {
        return new DynamicAlbumPresenter(this);
    }

    /**
     * Shows the presenter's message unchanged.
     */
    @Override
    public void showError(String errorMessage) {
        App.showToast(this, errorMessage);
    }
}
