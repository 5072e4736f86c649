/*
 * Lists album months three per page through AlbumPresenter, which answers through showMonths or
 * showError. Tapping a month opens its day folder. The toolbar button opens the album detail. The
 * create view is visible only when the session's permission ids include 41. An RxBus
 * AlbumMonthEvent removes an emptied month. A tip slides in at most once a day and hides itself
 * after five seconds through a lazily built CountDownTimer. onDestroy cancels that timer.
 */
package com.jd.mooqi.home.album;

import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.DateUtils;
import com.jd.common.util.StatusBarUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BasePageFragment;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.AlbumMonthEvent;
import com.jd.mooqi.home.AuthManager;
import com.jd.mooqi.home.album.adapter.AlbumMonthRvAdapter;
import com.jd.mooqi.home.album.model.AllMonthsModel;
import com.jd.mooqi.home.album.presenter.AlbumPresenter;
import com.jd.mooqi.home.album.view.AlbumMonthsView;
import com.jd.mooqi.user.UserSession;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.List;

public class AlbumFragment extends BasePageFragment implements AlbumMonthsView {
    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;

    @BindView(R.id.iv_tip_close)
    ImageView mIvClose;
    @BindView(R.id.ll_tip)
    LinearLayout mTip;
    @BindView(R.id.ll_create_dynamic)
    LinearLayout mCreateAlbum;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    protected void initView() {
        super.initView();
        // The status bar is made transparent and then given the toolbar color. The same pair runs
        // again whenever the fragment is shown.
        StatusBarUtil.setTransparent(getActivity());
        StatusBarUtil.setColor(getActivity(), getContext().getResources().getColor(com.jd.common.R.color.toolbarBackgroundColor), 0);
        // The adapter must exist before setupListeners, which casts it to attach the item
        // listener.
        adapter = new AlbumMonthRvAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(adapter);
        setupListeners();
        // Visibility is decided once, during initView, and is not rechecked when the fragment is
        // shown again.
        refreshCreateButton();
    }

    private void refreshCreateButton() {
        // Among AuthManager's lists, only PATRIARCH and COUNCILOR contain 41. An unmapped type
        // gets an empty list, so the view is GONE.
        mCreateAlbum.setVisibility(AuthManager.getInstance().getAuthIds().contains(41) ? View.VISIBLE : View.GONE);
    }

    /**
     * The first load uses the current page with three months per page. onHiddenChanged also calls
     * this when the list is empty.
     */
    @Override
    public void onViewReady() {
        showLoading();
        ((AlbumPresenter) presenter).loadMonths(currentPage, 3);

    }

    private void setupListeners() {
        ((AlbumMonthRvAdapter) adapter).setOnItemClickListener(new BaseAdapter.OnItemClickListener<AllMonthsModel>() {
            @Override
            public void onItemClick(View view, AllMonthsModel model, int position) {
                // The month string is passed as the time key together with the month model.
                App.startAlbumDayFolder(getContext(), model.month, model);

            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTip();
            }
        });

        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.startAlbumDetail(getContext(), 0, "", null);
            }
        });
    }

    /**
     * A refresh always asks for page 1.
     */
    @Override
    protected void onRefresh(RefreshLayout refreshlayout) {
        ((AlbumPresenter) presenter).loadMonths(1, 3);
    }

    /**
     * Asks for the page after currentPage.
     */
    @Override
    protected void onLoadMore(RefreshLayout refreshlayout) {
        ((AlbumPresenter) presenter).loadMonths(currentPage + 1, 3);
    }

    protected AlbumPresenter newPresenter() {
        return new AlbumPresenter(this);
    }

    /**
     * The binding class wires this through a debouncing click listener.
     */
    @OnClick(R.id.ll_create_dynamic)
    protected void onCreateDynamicAlbum() {
        App.startCreateDynamicAlbum(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setTransparent(getActivity());
            StatusBarUtil.setColor(getActivity(), getContext().getResources().getColor(com.jd.common.R.color.toolbarBackgroundColor), 0);
            // When the fragment is shown with an empty list, the whole first load reruns with its
            // loading view. Otherwise the daily tip check runs.
            if (adapter != null && ((AlbumMonthRvAdapter) adapter).getData().size() == 0) {
                onViewReady();
            } else {
                showTipIfNeeded();
            }
        }
    }

    @Override
    public void showMonths(BasePageModel<AllMonthsModel> model) {
        showPageData(model);
        // A page with items may show the tip; with no months listed at all the empty view shows
        // instead.
        if (model.list != null && model.list.size() > 0) {
            showTipIfNeeded();
        } else if (getDataList().size() == 0) {
            statusLayoutManager.showEmptyLayout();
        }
    }

    @Override
    public void showError(String error) {
        onLoadError(error);
    }

    @Override
    protected void onRetry() {
        // Retrying reloads only when the list has no items.
        if (adapter.getItemCount() == 0) {
            showLoading();
            ((AlbumPresenter) presenter).loadMonths(currentPage, 3);
        }
    }

    @Subscribe
    public void updateMonthItem(AlbumMonthEvent event) {
        // Months are matched by comparing their month strings with equals.
        List<AllMonthsModel> list = ((AlbumMonthRvAdapter) adapter).getData();
        if (event.monthModel == null || list.size() <= 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).month.equals(event.monthModel.month)) {
                // Decrementing i after the removal keeps the following entry from being skipped.
                // The whole list is redrawn after each removal.
                list.remove(i--);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Built on the first showTip and reused for every later showing.
     */
    private CountDownTimer countDownTimer;

    // The tip is shown at most once a day
    private void showTipIfNeeded() {
        // The code treats -1 as no time recorded yet. Any other value that falls outside today
        // also lets the tip show.
        long showTime = UserSession.getLong("KEY_ALBUM_SHOW_TIP_TIME");
        if (showTime == -1 || (showTime != -1 && !DateUtils.isToday(showTime))) {
            // The time is stored before the animation starts, so a second check on the same day
            // hides the tip instead.
            UserSession.setAlbumTipShowTime(System.currentTimeMillis());
            showTip();
        } else {
            mTip.setVisibility(View.GONE);
        }
    }

    public void showTip() {
        // The tip slides down from one of its own heights above its place while fading from 0 to
        // 1, over 800 ms.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation slide =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(slide);
        animationSet.addAnimation(fade);
        animationSet.setDuration(800);
        mTip.setVisibility(View.VISIBLE);
        mTip.startAnimation(animationSet);
        if (countDownTimer == null) {
            // Five seconds in total with one-second ticks. onTick does nothing, and onFinish posts
            // hideTip onto the tip view's queue.
            countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mTip.post(new Runnable() {
                        @Override
                        public void run() {
                            hideTip();
                        }
                    });

                }
            };
        }

        countDownTimer.start();
    }

    /**
     * The reverse motion: slides up by its own height while fading out, over 800 ms.
     */
    public void hideTip() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation slide =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0f);
        animationSet.addAnimation(slide);
        animationSet.addAnimation(fade);
        animationSet.setDuration(800);

        // Visibility goes to GONE before the hide animation starts on the view.
        mTip.setVisibility(View.GONE);
        mTip.startAnimation(animationSet);
        // Stops a pending auto-hide, for example when the close icon is tapped before the five
        // seconds end.
        countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if the tip was shown at least once.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
