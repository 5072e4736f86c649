/*
 * Shows album pictures for albumTime in a four-column grid backed by AlbumAllPictureRvAdapter,
 * loading 24 per page through AlbumPresenter. newInstance packs the settings into arguments, and
 * initView reads them back to build the adapter and request page 1. The select mode is stored
 * locally and pushed to the adapter, while getSelectMode reads it back from the adapter. Selection
 * changes and loaded totals go to the host through OnSelectListener and OnDataLoadListener.
 * Tapping a picture records the on-screen thumbnail rectangles and then opens a GPreviewBuilder
 * preview at that index.
 */
package com.jd.mooqi.home.album;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageFragment;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.home.album.adapter.AlbumAllPictureRvAdapter;
import com.jd.mooqi.home.album.model.AlbumModel;
import com.jd.mooqi.home.album.presenter.AlbumPresenter;
import com.jd.mooqi.home.album.view.PicturesView;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class PictureSelectFragment extends BasePageFragment implements
        AlbumAllPictureRvAdapter.OnItemClickListener, PicturesView {

    private String albumTime;
    private int dataType;
    private int maxSelectNum;
    private int totalCount;

    private boolean needTip;
    /**
     * Kept here so that a mode set before initView is still applied when the adapter is created.
     */
    private int selectMode = 0;

    private OnSelectListener selectListener;
    private OnDataLoadListener dataLoadListener;
    GridLayoutManager layoutManager;

    @Override
    protected BasePresenter createPresenter() {
        return createAlbumPresenter();
    }

    public static PictureSelectFragment newInstance(int dataType, String albumTime, int maxSelect, boolean needTip) {
        PictureSelectFragment albumSelectFragment = new PictureSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data_type", dataType);
        bundle.putString("key_album_time", albumTime);
        bundle.putInt("max_select_num", maxSelect);
        bundle.putBoolean("is_need_tip", needTip);
        albumSelectFragment.setArguments(bundle);
        return albumSelectFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_select;
    }

    @Override
    protected void initView() {
        super.initView();
        albumTime = getArguments().getString("key_album_time");
        dataType = getArguments().getInt("data_type");
        maxSelectNum = getArguments().getInt("max_select_num");
        needTip = getArguments().getBoolean("is_need_tip");

        // Only when needTip is true does the adapter get the inflated album_day_tip header view.
        if (needTip) {
            View headerTip = LayoutInflater.from(getContext()).inflate(R.layout.album_day_tip, null);
            adapter = new AlbumAllPictureRvAdapter(getContext(), null, headerTip);
        } else {
            adapter = new AlbumAllPictureRvAdapter(getContext(), null, null);
        }

        // The grid uses four columns, and the adapter is handed the layout manager before the
        // RecyclerView is given it.
        layoutManager = new GridLayoutManager(getContext(), 4);
        ((AlbumAllPictureRvAdapter) adapter).applyGridSpan(layoutManager);
        mRv.setLayoutManager(layoutManager);
        ((AlbumAllPictureRvAdapter) adapter).setMaxSelectCount(maxSelectNum);
        ((AlbumAllPictureRvAdapter) adapter).setOnItemClickListener(this);
        ((AlbumAllPictureRvAdapter) adapter).setMode(selectMode);
        mRv.setAdapter(adapter);

        showLoading();
        ((AlbumPresenter) presenter).loadAlbums(albumTime, 1, 24);
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        ((AlbumPresenter) presenter).loadAlbums(albumTime, 1, 24);
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        ((AlbumPresenter) presenter).loadAlbums(albumTime, currentPage + 1, 24);
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
        if (adapter != null) {
            ((AlbumAllPictureRvAdapter) adapter).setMode(mode);
        }
    }

    /**
     * 获取当前选择模式
     */
    public int getSelectMode() {
        // Before initView creates the adapter this returns 0, the non-select mode.
        if (adapter != null) {
            return ((AlbumAllPictureRvAdapter) adapter).getMode();
        }
        return 0;
    }

    public AlbumAllPictureRvAdapter getAdapter() {
        return (AlbumAllPictureRvAdapter) adapter;
    }

    protected AlbumPresenter createAlbumPresenter() {
        return new AlbumPresenter(this);
    }

    @Override
    public void onItemSelectChanged(AlbumModel item, int position, List<AlbumModel> selectedPictures) {
        if (selectListener != null) {
            // The count passed on is the size of the selected list, so it always matches the list.
            selectListener.onSelectionChanged(item, selectedPictures.size(), selectedPictures);
        }
    }

    @Override
    public void onItemClick(AlbumModel item, int index, View itemView) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Bounds are filled in before the preview starts so that each item from the first visible
        // position onward carries its thumbnail rectangle.
        updateBounds(firstVisiblePosition);

        GPreviewBuilder.from(this)
                .setData(getDataList())
                .setCurrentIndex(index)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    private void updateBounds(int firstVisiblePosition) {
        // Items that are not laid out get an empty Rect; items above the first visible position
        // keep whatever bounds they had.
        for (int i = firstVisiblePosition; i < getDataList().size(); i++) {
            View view = layoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (view != null) {
                ImageView thumView = view.findViewById(R.id.iv_pic);
                thumView.getGlobalVisibleRect(bounds);
            }
            // Indexes the adapter's data with the same i that bounds the loop over getDataList().
            List<AlbumModel> dataList = ((AlbumAllPictureRvAdapter) adapter).getData();
            dataList.get(i).setBounds(bounds);
        }
    }

    @Override
    public void showPictures(BasePageModel<AlbumModel> page) {
        showPageData(page);
        // page.total is the total reported by the load, not the number of items shown, and it is
        // what the host receives as its count.
        totalCount = page.total;

        if (dataLoadListener != null) {
            dataLoadListener.onDataLoaded(totalCount);
        }
    }

    @Override
    protected void onRetry() {
        // Retries only when nothing is shown yet, and it reloads currentPage rather than page 1.
        if (adapter.getItemCount() == 0) {
            showLoading();
            ((AlbumPresenter) presenter).loadAlbums(albumTime, currentPage, 24);
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void showError(String msg) {
        // Load errors are handled by the base page's onLoadError.
        onLoadError(msg);
    }

    public void setOnDataLoadListener(OnDataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelectionChanged(AlbumModel item, int selectedCount,
                                List<AlbumModel> selectedItems);
    }

    public interface OnDataLoadListener {
        void onDataLoaded(int countOfData);
    }
}
