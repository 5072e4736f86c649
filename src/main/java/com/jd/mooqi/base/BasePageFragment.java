/*
 * Fragment version of the paged-list base. The refresh layout's gestures call the subclass's
 * onRefresh and onLoadMore, whose results come back through showPageData, onLoadError or
 * showNoNetwork. The refresh layout's state at that moment decides whether data replaces the list
 * or is appended to it, and which status layout, toast or no-more-data footer follows. Emptiness
 * is judged from the adapter's data list through getDataList, not from its row count. The
 * subclass-set adapter and currentPage carry the state between calls.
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

public abstract class BasePageFragment<T extends BasePresenter, M> extends BaseFragment<T> {
    @BindView(R.id.rv)
    protected RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    protected RefreshLayout mRefreshLayout;


    /**
     * Set by the subclass. It must be a HeaderFooterAdapter or a BaseAdapter, the only types it is
     * cast to.
     */
    protected RecyclerView.Adapter adapter;
    /**
     * Last page number shown: 1 after every first-page result, plus one for each non-empty
     * load-more page.
     */
    protected int currentPage = 1;

    /**
     * Returns the adapter's backing list. A HeaderFooterAdapter's getData creates an empty list
     * when none was set, so the size checks below get a list rather than null.
     */
    protected List<M> getDataList() {
        return adapter instanceof HeaderFooterAdapter ? ((HeaderFooterAdapter) adapter).getData() : ((BaseAdapter) adapter).getData();
    }


    @Override
    protected void initView() {
        initRefreshListener();
    }

    private void initRefreshListener() {
        // The layouts give the refresh layout no header or footer: a spinner shows both.
        mRefreshLayout.setRefreshHeader(new RefreshHeaderWrapper(new ProgressBar(getContext())));
        mRefreshLayout.setRefreshFooter(new RefreshFooterWrapper(new ProgressBar(getContext())));
        mRefreshLayout.setEnableRefresh(true);
        // Load-more stays off until a first page reports further pages.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                BasePageFragment.this.onRefresh(refreshlayout);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                BasePageFragment.this.onLoadMore(refreshlayout);
            }
        });
    }

    @Override
    protected View getTargetView() {
        return mRv;
    }

    /**
     * A refresh that fails with items on screen keeps them and toasts, and one with an empty list
     * shows the no-network page. A failed load-more only toasts. Any other state shows the
     * no-network page.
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
     * the last page number. With page = 2, the first page enables load-more (2 > 1), and the next
     * non-empty page raises currentPage to 2 and ends paging.
     */
    public void showPageData(BasePageModel<M> model) {
        if (model == null) {
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
            statusLayoutManager.showErrorLayout();
        } else {
            // A null list is handled as an empty page.
            List<M> newData = model.list == null ? new ArrayList<M>() : model.list;
            // Any other refresh state leaves the list unchanged.
            switch (mRefreshLayout.getState()) {
                // None is the first load, which comes without a gesture, and is handled like a
                // refresh.
                case None:
                case Refreshing:
                    hideLoading();
                    statusLayoutManager.showSuccessLayout();
                    mRefreshLayout.finishRefresh();
                    if (adapter instanceof HeaderFooterAdapter) {
                        ((HeaderFooterAdapter) adapter).setData(newData);
                    } else {
                        ((BaseAdapter) adapter).setData(newData);
                    }
                    currentPage = 1;
                    // Read after setData, so an empty first page shows the empty layout instead of
                    // the list.
                    if (getDataList().size() == 0) {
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
     * Logs the message. A failed refresh toasts it only while items remain, a failed load-more
     * always toasts, and any other state shows the error layout.
     */
    public void onLoadError(String message) {
        LogUtil.d("BasePageFragment", message);
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(false);
            if (getDataList().size() > 0) {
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


    /**
     * Pull-down handler; showPageData takes its result as page 1.
     */
    protected abstract void onRefresh(RefreshLayout refreshlayout);

    /**
     * Pull-up handler; its result is appended and counted as page currentPage + 1.
     */
    protected abstract void onLoadMore(RefreshLayout refreshlayout);
}
