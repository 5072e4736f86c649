/*
 * Shows the club's coaches in a three-column grid. initView binds the views, creates the adapter,
 * and asks the presenter to load coaches for the session's club id. The presenter then calls
 * showCoaches, which fills the adapter, so the adapter is created before the load call. Tapping a
 * coach opens its detail page.
 */
package com.jd.mooqi.home.coach;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.List;

/**
 * 教练列表页面
 */
public class CoachActivity extends BaseActivity implements CoachView {

    @BindView(R.id.coach_rv)
    RecyclerView mCoachRv;

    private CoachAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter is protected, so a subclass can override it to supply another presenter;
        // initView then casts presenter to CoachPresenter.
        return newPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapter = new CoachAdapter(this);
        mCoachRv.setLayoutManager(new GridLayoutManager(this, 3));
        mCoachRv.setAdapter(adapter);
        ((CoachPresenter) presenter).loadCoaches(UserSession.getClubId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach;
    }

    protected CoachPresenter newPresenter() {
        return new CoachPresenter(this);
    }

    @Override
    public void showCoaches(List<CoachModel> coaches) {
        adapter.setData(coaches);
        // The listener is set again on each delivery of data and only opens the detail page for
        // the tapped coach.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<CoachModel>() {
            @Override
            public void onItemClick(View view, CoachModel coachModel, int position) {
                App.startCoachDetail(CoachActivity.this, coachModel);
            }
        });
    }

    /**
     * Closes this page when a LoginExceptionEvent arrives through the event bus.
     */
    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
