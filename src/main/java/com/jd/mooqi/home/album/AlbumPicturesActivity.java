/*
 * Shows one album's pictures in a hosted PictureSelectFragment and adds a select mode with save
 * and delete actions. When dataType is 0 the title is "all photos"; otherwise it is albumTime's
 * date with its digits highlighted. The fragment reports loaded totals and selection changes back
 * through its two listener interfaces, and the activity keeps the latest selection in
 * selectedPictures for the save and delete buttons. Deleting goes through AlbumPresenter, then
 * trims the adapter and posts an AlbumDayFolderEvent on RxBus. Saving first asks for storage
 * permission under request code 2 and then downloads the selected image URLs.
 */
package com.jd.mooqi.home.album;

import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.hwangjr.rxbus.RxBus;
import com.jd.common.util.CustomSpannableUtils;
import com.jd.common.util.PermissionUtil;
import com.jd.common.util.StatusBarUtil;
import com.jd.common.util.TimeUtil;
import com.jd.common.widget.BottomSheetLayout;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.AlbumDayFolderEvent;
import com.jd.mooqi.home.album.adapter.AlbumAllPictureRvAdapter;
import com.jd.mooqi.home.album.model.AlbumModel;
import com.jd.mooqi.home.album.model.AllDaysModel;
import com.jd.mooqi.home.album.presenter.AlbumPresenter;
import com.jd.mooqi.home.album.view.AlbumPicturesView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPicturesActivity extends BaseActivity implements PictureSelectFragment.OnDataLoadListener,
        PictureSelectFragment.OnSelectListener, AlbumPicturesView {

    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.iv_album_save)
    ImageView mBtnSave;
    @BindView(R.id.iv_album_delete)
    ImageView mBtnDelete;
    @BindView(R.id.ll_del_save)
    LinearLayout mDelSave;

    private String albumTime;
    /**
     * Falls back to its own initial value of 0 when the intent has no "data_type" extra, which
     * selects the "all photos" title.
     */
    private int dataType;
    private AllDaysModel dayItem;
    /**
     * Starts as the total from the last load and is reduced by each successful delete; this value
     * is what AlbumDayFolderEvent carries.
     */
    private int remainingCount;
    /**
     * Replaced by the list that onSelectionChanged receives; the save, delete and delete-success
     * paths all read this reference.
     */
    List<AlbumModel> selectedPictures = new ArrayList<>();
    PictureSelectFragment mListFragment;

    @Override
    protected BasePresenter createPresenter() {
        return createAlbumPresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(com.jd.common.R.color.toolbarBackgroundColor), 0);

        albumTime = getIntent().getStringExtra("key_album_time");
        dataType = getIntent().getIntExtra("data_type", dataType);
        dayItem = getIntent().getParcelableExtra("key_album_day_item");

        // Must run before setListeners, which attaches the fragment listeners only when
        // mListFragment is non-null.
        addSelectFragment();

        updateTitle();

        setListeners();

        hideLoading();
    }

    private void addSelectFragment() {
        // Passes -1 as the max select count and true so the fragment inflates its header tip.
        mListFragment = PictureSelectFragment.newInstance(dataType, albumTime, -1, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mAlbumContainer, mListFragment);
        transaction.commit();
    }

    private void updateTitle() {
        if (dataType == 0) {
            // 显示全部照片
            mCustomToolbar.setTitle(getString(R.string.all_photos));
        } else {
            SpannableString span = CustomSpannableUtils.highlightDigits(
                    this, TimeUtil.formatDate(albumTime));
            mCustomToolbar.setTitle(span);
        }
    }

    private void setSelectMode(boolean isShow) {
        if (isShow) {
            // 显示选择模式
            mCustomToolbar.setRightBtnText(getString(R.string.cancel));
            SpannableString span = CustomSpannableUtils.highlightDigits(
                    AlbumPicturesActivity.this, getString(R.string.album_selected_tip, 0));
            // Always resets the title to zero selected, so entering select mode, or staying in it
            // after a delete or save, starts from an empty count.
            mCustomToolbar.getTitle().setText(span);
            mDelSave.setVisibility(View.VISIBLE);

            // 进入选择模式
            if (mListFragment != null) {
                mListFragment.setSelectMode(1);
            }
        } else {
            updateTitle();
            mCustomToolbar.setRightBtnText(getString(R.string.choose));
            mDelSave.setVisibility(View.GONE);

            if (mListFragment != null) {
                mListFragment.setSelectMode(0);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_picture;
    }

    protected AlbumPresenter createAlbumPresenter() {
        return new AlbumPresenter(this);
    }

    private void setListeners() {
        if (mListFragment != null) {
            mListFragment.setOnSelectListener(this);
            mListFragment.setOnDataLoadListener(this);
        }

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPictures == null || selectedPictures.size() <= 0) {
                    showToast(getResources().getString(R.string.album_no_select_tip));
                } else {
                    AlbumPicturesActivity.this.checkPermissionAndSave();
                }
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPictures == null || selectedPictures.size() <= 0) {
                    showToast(getResources().getString(R.string.album_no_select_tip));
                } else {
                    confirmDelete(selectedPictures);
                }
            }
        });

        mCustomToolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectMode returns the adapter's current mode, so this toggles: mode 0
                // enters select mode, any other mode leaves it.
                setSelectMode(mListFragment.getSelectMode() == 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        int mode = mListFragment.getSelectMode();
        // Mode 1 is select mode, so Back first leaves select mode and only closes the activity
        // from mode 0.
        if (mode == 1) {
            // 当前为选择模式，退出选择模式
            setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    public void confirmDelete(List<AlbumModel> pictures) {
        // For example, three selected pictures put the number 3 into the confirm_del_pictures
        // format string.
        String content = String.format(getString(R.string.confirm_del_pictures), pictures.size());
        BottomSheetLayout bottomSheet = new BottomSheetLayout(this);
        bottomSheet.setTitle(content);
        bottomSheet.setItems(new String[]{getString(R.string.confirm_del)});
        bottomSheet.show();
        bottomSheet.setOnItemClickListener(new BottomSheetLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                showLoading();
                List<Integer> ids = new ArrayList<>();
                for (AlbumModel pic : pictures) {
                    // Each pic.id is a string and must parse as a decimal integer before it goes
                    // to the presenter.
                    ids.add(Integer.parseInt(pic.id));
                }
                ((AlbumPresenter) presenter).deletePictures(ids);
            }
        });
    }

    @Override
    public void onSelectionChanged(AlbumModel item, int selectedCount, List<AlbumModel> selectedPictures) {
        this.selectedPictures = selectedPictures;
        // A null list counts as zero selected.
        int selectedShow = selectedPictures == null ? 0 : selectedPictures.size();
        SpannableString span = CustomSpannableUtils.highlightDigits(
                AlbumPicturesActivity.this, getString(R.string.album_selected_tip, selectedShow));
        mCustomToolbar.getTitle().setText(span);
    }

    @Override
    public void onDataLoaded(int countOfData) {
        // The right "choose" button appears only when the fragment reports at least one picture.
        mCustomToolbar.setRightBtnShow(countOfData > 0);
        remainingCount = countOfData;
    }

    @Override
    public void showDeleteSuccess() {
        hideLoading();
        showToast("删除成功");

        AlbumAllPictureRvAdapter adapter = mListFragment.getAdapter();
        if (adapter != null) {
            // Removes the deleted items from the adapter's data by equality with the selected
            // models.
            adapter.getData().removeAll(selectedPictures);

            // 更新此文件夹显示照片数量
            remainingCount = remainingCount - selectedPictures.size();
            adapter.notifyDataSetChanged();

            selectedPictures.clear();
            // Keeps select mode active but resets the title to zero before checking whether
            // anything is left.
            setSelectMode(true);

            // 如果此文件夹下所有图片全部删除，则退出选择模式
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                setSelectMode(false);
                loadingDialog.dismiss();

                updateTitle();
                mCustomToolbar.setRightBtnShow(false);
                mDelSave.setVisibility(View.GONE);
            }
        }

        // 更新总页面对应文件夹显示内容
        RxBus.get().post(new AlbumDayFolderEvent(dayItem, remainingCount));
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        showToast("删除失败，请稍后重试");
    }

    protected void checkPermissionAndSave() {
        // Request code 2 is the same code handleAction switches on, both in this callback and in
        // onRequestPermissionsResult.
        PermissionUtil.requestPermissions(this, PermissionUtil.STORAGE_PERMISSIONS,
                2, new PermissionUtil.PermissionRequestSuccessCallBack() {
                    @Override
                    public void onSuccess() {
                        handleAction(2);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted in the system dialog: go on with the action that asked for it.
        if (PermissionUtil.hasStoragePermission(this)) {
            // Passes whatever requestCode arrived, but handleAction acts only on 2.
            handleAction(requestCode);
        }
    }

    protected void handleAction(int permissionCode) {
        switch (permissionCode) {
            case 2:
                saveSelectedPictures();
                break;
        }
    }

    private void saveSelectedPictures() {
        List<String> urls = new ArrayList<>();
        for (AlbumModel album : selectedPictures) {
            urls.add(album.imgUrl);
        }

        showToast("图片正在后台拼命下载中...");
        ((AlbumPresenter) presenter).downloadPictures(urls, new AlbumPresenter.DownloadListener() {
            @Override
            public void onProgress(String fileName, int soFarCount, int totalCount, long soFarBytes, long totalBytes) {
            }

            @Override
            public void onSuccess() {
                // After the download finishes, the selection is cleared and the title returns to
                // zero selected while select mode stays on.
                selectedPictures.clear();
                setSelectMode(true);
            }
        });
    }
}
