/*
 * Shows one month's album days as a two-column grid with a header view, loaded ten days per page
 * through AlbumPresenter. The presenter answers through showDays or showError. Paging state
 * (currentPage, adapter, presenter and the status layouts) comes from BasePageActivity.
 * Pull-to-refresh reloads page 1 and load-more asks for the next page. An RxBus
 * AlbumDayFolderEvent either changes a day's count or removes the day. Removing the last day posts
 * an AlbumMonthEvent, which AlbumFragment handles by dropping this month. Tapping a day opens the
 * album detail for that day.
 */
package com.jd.mooqi.home.album;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.CustomSpannableUtils;
import com.jd.common.util.StatusBarUtil;
import com.jd.common.util.TimeUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BasePageActivity;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.AlbumDayFolderEvent;
import com.jd.mooqi.event.AlbumMonthEvent;
import com.jd.mooqi.home.album.adapter.AlbumDayFolderRvAdapter;
import com.jd.mooqi.home.album.model.AllDaysModel;
import com.jd.mooqi.home.album.model.AllMonthsModel;
import com.jd.mooqi.home.album.presenter.AlbumPresenter;
import com.jd.mooqi.home.album.view.AlbumDaysView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class AlbumDayFolderActivity extends BasePageActivity implements AlbumDayFolderRvAdapter.OnItemClickListener, AlbumDaysView {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.customToolbar)
    CustomToolbar customToolbar;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private String monthTime;
    GridLayoutManager layoutManager;
    private AllMonthsModel monthModel;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setColor(this, getResources().getColor(com.jd.common.R.color.toolbarBackgroundColor), 0);
        // Both extras come from the month list; a missing month time reaches formatDate
        // unchanged.
        monthTime = getIntent().getStringExtra("key_month_time");
        monthModel = getIntent().getParcelableExtra("KEY_MONTH_MODEL");
        // The toolbar title is the formatted month time with its digits highlighted.
        SpannableString spannableString = CustomSpannableUtils.highlightDigits(this, TimeUtil.formatDate(monthTime));
        customToolbar.setTitle(spannableString);
        // Inflated with no parent and handed to the adapter as its top view.
        View topView = LayoutInflater.from(this).inflate(R.layout.album_day_tip, null);
        // Starts with no data. Rows arrive only through showPageData once a page loads.
        adapter = new AlbumDayFolderRvAdapter(this, null, topView);
        ((AlbumDayFolderRvAdapter) adapter).setOnItemClickListener(this);
        // Two columns. The adapter's applyGridSpan is given this manager before the manager is
        // attached to the RecyclerView.
        layoutManager = new GridLayoutManager(this, 2);
        ((AlbumDayFolderRvAdapter) adapter).applyGridSpan(layoutManager);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // The loading view shows before the first page request for the current page.
        showLoading();
        ((AlbumPresenter) presenter).loadDays(monthTime, currentPage, 10);
    }

    /**
     * A refresh always asks for page 1, ten per page.
     */
    @Override
    protected void onRefresh(RefreshLayout refreshlayout) {
        ((AlbumPresenter) presenter).loadDays(monthTime, 1, 10);
    }

    /**
     * Asks for the page after currentPage. This method does not change currentPage itself.
     */
    @Override
    protected void onLoadMore(RefreshLayout refreshlayout) {
        ((AlbumPresenter) presenter).loadDays(monthTime, currentPage + 1, 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_day_folder;
    }

    /**
     * Protected, so a subclass can return a different AlbumPresenter, which createPresenter then
     * uses.
     */
    protected AlbumPresenter newPresenter() {
        return new AlbumPresenter(this);
    }

    @Override
    public void showDays(BasePageModel<AllDaysModel> model) {
        // The base class's showPageData merges the page into the adapter.
        showPageData(model);

    }

    @Override
    public void showError(String error) {
        onLoadError(error);
    }

    @Override
    protected void onRetry() {
        // Retrying reloads only when the grid has no items. With items already shown, a retry does
        // nothing.
        if (adapter.getItemCount() == 0) {
            showLoading();
            ((AlbumPresenter) presenter).loadDays(monthTime, currentPage, 10);
        }
    }

    // A count of 0 removes the day; an emptied month is removed from the month list as well
    @Subscribe
    public void updateDayItem(AlbumDayFolderEvent event) {
        // Days are matched by comparing their day strings with equals.
        List<AllDaysModel> list = ((AlbumDayFolderRvAdapter) adapter).getData();
        // A null day model or an empty grid leaves everything unchanged.
        if (event.dayModel == null || list.size() <= 0)
            return;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).day.equals(event.dayModel.day)) {
                if (event.num == 0) {
                    // Decrementing i after the removal keeps the loop from skipping the next
                    // entry. For example, removing index 1 from three items sets i to 0, and the
                    // loop then checks the new index 1.
                    list.remove(i--);
                    if (list.size() == 0) {
                        // The month model from the intent names the emptied month. The empty
                        // layout replaces the grid, and no adapter notify happens in this branch.
                        RxBus.get().post(new AlbumMonthEvent(monthModel));
                        statusLayoutManager.showEmptyLayout();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A nonzero count overwrites num and refreshes only that row.
                    list.get(i).num = event.num;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    protected View getTargetView() {
        // The refresh layout is the view the base page uses as its target.
        return refreshLayout;
    }

    @Override
    public void onItemClick(AllDaysModel model) {
        // Passes 1 and the day string with the model. AlbumFragment's toolbar button opens the
        // same screen with 0, an empty day and a null model.
        App.startAlbumDetail(AlbumDayFolderActivity.this, 1, model.day, model);
    }
}
