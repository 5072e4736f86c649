package com.jd.mooqi.user.album;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jd.common.util.KeybordUtil;
import com.jd.common.widget.ClearEditTextView;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;

/**
 * Collects an album name and hands it to DynamicAlbumPresenter; errors are shown as toasts, a
 * created album goes on to the template list.
 */
public class CreateDynamicAlbumActivity extends BaseActivity implements CreateDynamicAlbumView {


    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.et_input_album_name)
    ClearEditTextView mEtInputAlbumName;
    @BindView(R.id.btn_next_setp)
    Button mBtnNextSetp;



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
     * The album now exists under this name; the user goes on to choose its template.
     */
    @Override
    public void onAlbumCreated(String albumName) {
        Intent intent = new Intent(this, DynamicAlbumTemplateListActivity.class);
        intent.putExtra("extra_album_name", albumName);
        startActivity(intent);
    }
}
