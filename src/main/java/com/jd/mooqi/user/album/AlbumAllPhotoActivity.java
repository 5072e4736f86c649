/*
 * Lets the user pick photos for a dynamic album and submit them to DynamicAlbumPresenter. initView
 * reads the album name, template id and photo count from the launching Intent, wires the toolbar
 * and next button, then embeds a PictureSelectFragment whose listener keeps selectedPhotos
 * current. The next button checks the count, converts ids to integers, opens a progress dialog and
 * calls updateAlbum. The presenter answers through showCreateSuccess, showCreateError or
 * showNoNetwork, which switch or dismiss that dialog, and the dialog's OK button shares the
 * created album's result URL.
 */
package com.jd.mooqi.user.album;

import android.app.Dialog;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jd.common.widget.CustomToolbar;
import com.jd.common.widget.DialogCustom;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.home.album.PictureSelectFragment;
import com.jd.mooqi.home.album.model.AlbumModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumAllPhotoActivity extends BaseActivity implements AlbumAllPhotoView {

    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.fl_photos_container)
    FrameLayout mFlPhotosContainer;
    @BindView(R.id.btn_next_setp)
    Button mBtnNextSetp;

    String templateId;
    String albumName;
    int maxPhotoNum;
    PictureSelectFragment photoFragment;
    /**
     * Replaced by the fragment's own list on every selection change rather than filled in place;
     * it starts empty, so pressing next before any choice gives the empty-selection toast.
     */
    List<AlbumModel> selectedPhotos = new ArrayList<>();
    Dialog loadingDialog;
    /**
     * creatingView, completeView and okButton live inside the dialog layout and stay null until
     * showCreateDialog first runs, so showCreateSuccess needs the dialog to have been opened
     * first.
     */
    View creatingView;
    View completeView;
    View okButton;
    /**
     * Null until creation succeeds, so the OK button does nothing before then.
     */
    private DynamicAlbumModel createdAlbum;

    @Override
    protected void initView() {
        // Arguments must be read first because setupPhotoFragment passes maxPhotoNum to the
        // fragment.
        initArguments();
        initListeners();
        setupPhotoFragment();
    }

    private void initArguments() {
        albumName = getIntent().getStringExtra("extra_album_name");
        templateId = getIntent().getStringExtra("extra_template_id");
        // Defaults to 0 when the extra is absent; then only an empty selection is refused.
        maxPhotoNum = getIntent().getIntExtra("extra_max_photo_num", 0);
    }

    private void initListeners() {
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.openHelp(AlbumAllPhotoActivity.this);
            }
        });
        mCustomToolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnNextSetp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotos.size() == 0) {
                    showToast("您未选择任何照片哦~");

                } else if (selectedPhotos.size() < maxPhotoNum) {
                    showToast("您最少选择" + maxPhotoNum + "张照片哦~");

                } else {
                    List<Integer> photoIds = new ArrayList<>();
                    for (AlbumModel model : selectedPhotos) {
                        // Photo ids must be decimal integer strings, otherwise parseInt throws
                        // NumberFormatException.
                        photoIds.add(Integer.parseInt(model.id));
                    }
                    showCreateDialog();
                    ((DynamicAlbumPresenter) presenter).updateAlbum(albumName, templateId, photoIds);
                }
            }
        });

    }

    private void setupPhotoFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment and its listener are built only once per activity instance.
        if (photoFragment == null) {
            photoFragment = PictureSelectFragment.newInstance(0, "", maxPhotoNum, false);
            photoFragment.setSelectMode(1);
            photoFragment.setOnSelectListener(new PictureSelectFragment.OnSelectListener() {
                @Override
                public void onSelectionChanged(AlbumModel album, int pos, List<AlbumModel> selected) {
                    AlbumAllPhotoActivity.this.selectedPhotos = selected;
                }
            });
        }

        fragmentTransaction
                .add(R.id.fl_photos_container, photoFragment, "AttendanceSearchFragment")
                .show(photoFragment)
                .commitAllowingStateLoss();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_all_photo;
    }

    /**
     * The click handler casts presenter to DynamicAlbumPresenter, so this must keep returning that
     * type.
     */
    protected DynamicAlbumPresenter createPresenter() {
        return new DynamicAlbumPresenter(this);
    }

    @Override
    public void showCreateSuccess(DynamicAlbumModel model) {
        this.createdAlbum = model;
        creatingView.setVisibility(View.GONE);
        completeView.setVisibility(View.VISIBLE);
        okButton.setEnabled(true);
    }

    @Override
    public void showCreateError(String msg) {
        // A fixed retry toast is shown after the dialog closes.
        loadingDialog.dismiss();
        showToast("创建失败，请稍后再试~");
    }

    private void showCreateDialog() {
        // The first call inflates the layout, keeps its three views and builds the dialog through
        // DialogCustom.create; later calls only show the existing dialog again.
        if (loadingDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_dynamic_album, null);
            okButton = view.findViewById(R.id.btn_ok);
            creatingView = view.findViewById(R.id.llt_creating_container);
            completeView = view.findViewById(R.id.llt_complete_container);

            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (createdAlbum != null) {
                        App.shareAlbum(AlbumAllPhotoActivity.this, createdAlbum.resultUrl, albumName);
                    }
                }
            });
            loadingDialog = DialogCustom.create(this, view);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void showNoNetwork() {
        showToast(getString(R.string.no_network_tip));
        // The dialog exists only after a first submission, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
