/*
 * Base activity for a pull-to-refresh, paged RecyclerView list. The refresh layout's pull-down and
 * pull-up gestures call the subclass's onRefresh and onLoadMore, which answer through
 * showPageData, onLoadError or showNoNetwork. Each answer reads the refresh layout's state to
 * decide whether the data replaces the list or is appended to it. It then closes the gesture and
 * shows the list, a status layout or a toast. The adapter, set by the subclass, and currentPage
 * hold the state between these calls.
 */
package com.jd.mooqi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jd.common.util.LogUtil;
import com.jd.etonkids.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分页功能的 activity 继承这个类
 */
public abstract class BasePageActivity<T extends BasePresenter, M> extends BaseActivity<T> {

    @BindView(R.id.rv)
    protected RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    protected RefreshLayout mRefreshLayout;


    /**
     * Set by the subclass. showPageData casts it to HeaderFooterAdapter or else to BaseAdapter, so
     * it must be one of the two.
     */
    protected RecyclerView.Adapter adapter;
    /**
     * Last page number shown: reset to 1 by each first-page result and raised by one for each
     * non-empty load-more page.
     */
    protected int currentPage = 1;


    @Override
    protected void initView() {
        initRefreshListener();
    }

    private void initRefreshListener() {
        // The layouts give the refresh layout no header or footer: a spinner shows both.
        mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(new ProgressBar(this)));
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(new ProgressBar(this)));
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until showPageData gets a first page that reports further pages.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                BasePageActivity.this.onRefresh(refreshlayout);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                BasePageActivity.this.onLoadMore(refreshlayout);
            }
        });
    }

    @Override
    protected View getTargetView() {
        return mRv;
    }

    /**
     * During a refresh, a toast is enough while items are still shown, and an empty list gives way
     * to the no-network page. A failed load-more keeps the list and only toasts. Any other state
     * shows the no-network page.
     */
    @Override
    public void showNoNetwork() {
        hideLoading();
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(false);
            if (adapter.getItemCount() > 0) {
                showToast(getString(R.string.no_network_tip));
            } else {
                statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
            }
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore(false);
            showToast(getString(R.string.no_network_tip));
        } else {
            statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, new int[]{R.id.tv_refresh_view});
        }
    }

    /**
     * A null model fails both gestures and shows the error layout. Otherwise model.page is read as
     * the last page number. With page = 3, a refresh sets currentPage to 1 and enables load-more.
     * The first load-more raises it to 2 and finishes normally, and the next raises it to 3 and
     * ends paging.
     */
    public void showPageData(BasePageModel<M> model) {

        if (model == null) {
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
            statusLayoutManager.showErrorLayout();
        } else {
            // A null list is handled as an empty page, so the adapter calls and size checks below
            // get a list.
            List<M> newData = model.list == null ? new ArrayList<M>() : model.list;
            // Refresh states other than the three below leave the list and layout unchanged.
            switch (mRefreshLayout.getState()) {
                // None is the first load, which comes without a gesture, so it is handled like a
                // refresh.
                case None:
                case Refreshing:
                    hideLoading();
                    statusLayoutManager.showSuccessLayout();
                    mRefreshLayout.finishRefresh();
                    if (adapter != null) {
                        if (adapter instanceof HeaderFooterAdapter) {
                            ((HeaderFooterAdapter) adapter).setData(newData);
                        } else {
                            ((BaseAdapter) adapter).setData(newData);
                        }
                    }
                    currentPage = 1;
                    if (adapter.getItemCount() == 0) {
                        statusLayoutManager.showEmptyLayout();
                    } else if (model.page <= currentPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                    break;
                case Loading:
                    // An empty extra page ends paging without raising currentPage.
                    if (newData.size() == 0) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (adapter instanceof HeaderFooterAdapter) {
                            ((HeaderFooterAdapter) adapter).addData(newData);
                        } else {
                            ((BaseAdapter) adapter).addData(newData);
                        }
                        currentPage++;

                        if (model.page <= currentPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                    break;

            }

        }
    }

    /**
     * Logs the message, then branches like showNoNetwork, using the error layout and the given
     * message instead.
     */
    public void onLoadError(String message) {
        LogUtil.d("BasePageActivity",message);
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(false);
            if (adapter.getItemCount() > 0) {
                showToast(message);
            } else {
                statusLayoutManager.showErrorLayout();
            }
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore(false);
            showToast(message);
        } else {
            statusLayoutManager.showErrorLayout();
        }
    }


    protected abstract void onRefresh(RefreshLayout refreshlayout);

    protected abstract void onLoadMore(RefreshLayout refreshlayout);
}
