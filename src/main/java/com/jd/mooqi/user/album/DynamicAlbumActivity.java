/*
 * Shows the user's dynamic albums in a two-column paged grid with pull-to-refresh, load-more and
 * an edit mode for deleting. initView sets up the grid with DynamicAlbumAdapter and asks
 * DynamicAlbumPresenter for the current page; results come back through showAlbums or
 * showLoadError, which hand off to BasePageActivity's paging helpers. Edit mode is shared by the
 * adapter, the toolbar's right button text and the bottom delete bar, and back or onPause leave
 * it. Delete confirms the adapter's selected albums in a bottom sheet, sends their integer ids,
 * and onDeleteSuccess removes them from the list locally.
 */
package com.jd.mooqi.user.album;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jd.common.util.StatusBarUtil;
import com.jd.common.widget.BottomSheetLayout;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BasePageActivity;
import com.jd.mooqi.base.BasePageModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicAlbumActivity extends BasePageActivity implements DynamicAlbumView {
    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.iv_album_delete)
    ImageView mIvAlbumDelete;
    @BindView(R.id.rlt_bottom_operation)
    LinearLayout mRltBottomOperation;


    /**
     * DynamicAlbumAdapter sizes tiles by dividing by a fixed 2, so column count and tile width
     * must change together.
     */
    public final int spanCount = 2;
    /**
     * Number of albums requested in every load, refresh and retry call.
     */
    public final int pageSize = 10;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setTransparent(this);
        adapter = new DynamicAlbumAdapter(this);
        mRv.setLayoutManager(new GridLayoutManager(this, spanCount));
        mRv.setAdapter(adapter);
        initListeners();
        // The loading state is shown before the first request, whose page number comes from
        // currentPage.
        showLoading();
        ((DynamicAlbumPresenter) presenter).loadDynamicAlbums(currentPage, pageSize);
    }

    private void initListeners() {
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's editMode flag is the single source of truth for which mode is on.
                setEditMode(!((DynamicAlbumAdapter) adapter).editMode);
            }
        });
        mIvAlbumDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the adapter's live selection list, not a copy.
                List<DynamicAlbumModel> selectedAlbums = ((DynamicAlbumAdapter) adapter).getSelectedAlbums();
                if (selectedAlbums != null && selectedAlbums.size() > 0) {
                    confirmDelete(selectedAlbums);
                } else {
                    showToast("您未选中任何相册哦~");
                }
            }
        });
        ((DynamicAlbumAdapter) adapter).setOnItemClickListener(new DynamicAlbumAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(DynamicAlbumModel albumModel, int position) {
                // Outside edit mode a tap opens the album's result URL in a web view.
                String url = albumModel.resultUrl;
                App.openWebView(DynamicAlbumActivity.this, url, "",1);
            }

            // Nothing to do on selection change: the delete button reads the adapter's list when
            // pressed.
            @Override
            public void onItemSelectionChanged(DynamicAlbumModel albumModel, int position, List<DynamicAlbumModel> selectedAlbums) {

            }
        });
        mCustomToolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode the first back press only leaves edit mode; a second one leaves the screen.
        if (((DynamicAlbumAdapter) adapter).editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps adapter mode, toolbar button text and delete bar visibility in step; entering edit
     * mode also makes the adapter clear earlier selections.
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            ((DynamicAlbumAdapter) adapter).setEditMode(true);
            mCustomToolbar.setRightBtnText(getString(R.string.cancel));
            mRltBottomOperation.setVisibility(View.VISIBLE);
        } else {
            ((DynamicAlbumAdapter) adapter).setEditMode(false);
            mCustomToolbar.setRightBtnText(getString(R.string.edit));
            mRltBottomOperation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        ((DynamicAlbumPresenter) presenter).loadDynamicAlbums(1, pageSize);
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        ((DynamicAlbumPresenter) presenter).loadDynamicAlbums(currentPage + 1, pageSize);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_album;
    }

    protected DynamicAlbumPresenter createPresenter() {
        return new DynamicAlbumPresenter(this);
    }

    @Override
    public void showAlbums(BasePageModel<DynamicAlbumModel> pageModel) {
        // After the page is applied, an empty adapter shows the empty layout and hides the edit
        // button, so edit mode cannot start on an empty list.
        showPageData(pageModel);
        if (((DynamicAlbumAdapter) adapter).getData().size() == 0) {
            statusLayoutManager.showEmptyLayout();
            mCustomToolbar.setRightBtnShow(false);
        } else {
            mCustomToolbar.setRightBtnShow(true);
        }
    }

    @Override
    public void showLoadError(String errorMessage) {
        onLoadError(errorMessage);
    }

    @Override
    public void onDeleteSuccess() {
        hideLoading();
        ((DynamicAlbumAdapter) adapter).getData().removeAll(((DynamicAlbumAdapter) adapter).getSelectedAlbums());
        // The deleted albums are no longer selected, so a further delete counts only new choices.
        ((DynamicAlbumAdapter) adapter).getSelectedAlbums().clear();
        adapter.notifyDataSetChanged();
        // Deleting the last album shows the empty layout and leaves edit mode.
        if (((DynamicAlbumAdapter) adapter).getData().size() == 0) {
            statusLayoutManager.showEmptyLayout();
            setEditMode(false);
        }
    }

    @Override
    public void showDeleteError(String message) {
        hideLoading();
        showToast("删除失败,请稍后再试试~");
    }

    public void confirmDelete(final List<DynamicAlbumModel> albums) {
        // The confirmation title is formatted with the album count, for example 3 when three are
        // selected.
        String tip = String.format(getString(R.string.confirm_del_dynamic_album), albums.size());
        final BottomSheetLayout dialog = new BottomSheetLayout(this);
        dialog.setTitle(tip);
        dialog.setItems(new String[]{getString(R.string.confirm_del)});
        dialog.show();
        // The sheet has a single item, so any item click starts the delete.
        dialog.setOnItemClickListener(new BottomSheetLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String item) {
                List<Integer> ids = new ArrayList<>();
                for (DynamicAlbumModel album : albums) {
                    // Album ids must parse as decimal integers, otherwise parseInt throws
                    // NumberFormatException.
                    ids.add(Integer.parseInt(album.id));
                }
                ((DynamicAlbumPresenter) presenter).deleteAlbums(ids);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Returning to the screen starts outside edit mode; selections are cleared when edit mode
        // is next entered.
        setEditMode(false);
    }

    @Override
    protected void onRetry() {
        // Retry reloads from page 1 with the loading state shown.
        showLoading();
        ((DynamicAlbumPresenter) presenter).loadDynamicAlbums(1, pageSize);
    }

}
