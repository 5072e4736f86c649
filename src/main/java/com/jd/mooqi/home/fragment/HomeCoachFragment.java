/*
 * Home-screen section that lists the coaches for the session's club id in a horizontally scrolling
 * RecyclerView. initView asks HomeCoachPresenter for the coaches, which answers through
 * showCoaches or showError. Either outcome is then forwarded to the optional OnHomeLoadListener.
 * Tapping a coach opens that coach's detail through App.
 */
package com.jd.mooqi.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.home.OnHomeLoadListener;
import com.jd.mooqi.home.coach.CoachModel;
import com.jd.mooqi.home.coach.HomeCoachAdapter;
import com.jd.mooqi.user.UserSession;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.List;

/**
 * Home section showing the club's coaches in a horizontal row. Tapping the header opens the full
 * coach list for the same club id.
 */
public class HomeCoachFragment extends BaseFragment implements HomeCoachView {

	@BindView(R.id.coach_container)
	View mCoachContainer;
	@BindView(R.id.coach_header)
	CustomToolbar mCoachHeader;
	@BindView(R.id.coach_rv)
	RecyclerView mCoachRv;

	/**
	 * Returns newPresenter(), which is protected so a subclass can supply a different
	 * HomeCoachPresenter.
	 */
	@Override protected BasePresenter createPresenter() {
		return newPresenter();
	}

	HomeCoachAdapter adapter;
	/**
	 * Optional and may be set at any time; each callback checks it for null before reporting.
	 */
	OnHomeLoadListener loadListener;

	public static HomeCoachFragment newInstance() {
		Bundle bundle = new Bundle();
		HomeCoachFragment fragment = new HomeCoachFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override protected int getLayoutId() {
		return R.layout.layout_home_coach;
	}

	@Override protected void initView() {
		// The coach request starts before the adapter below is created. showCoaches uses that
		// adapter, so results must not arrive before initView returns.
		mCoachHeader.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		((HomeCoachPresenter) presenter).loadCoaches(UserSession.getClubId());

		mCoachRv.setFocusable(false);
		mCoachRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		// Nested scrolling stays enabled for this horizontal row, unlike the video grid, which
		// disables it.
		mCoachRv.setNestedScrollingEnabled(true);
		adapter = new HomeCoachAdapter(getActivity());
		mCoachRv.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<CoachModel>() {
			@Override public void onItemClick(View view, CoachModel coach, int position) {
				App.startCoachDetail(getActivity(), coach);
			}
		});
	}

	protected HomeCoachPresenter newPresenter() {
		return new HomeCoachPresenter(this);
	}

	/**
	 * Only a non-empty list reveals the container and replaces the adapter's data. A null or empty
	 * list leaves both as they were, yet the listener is still told the load succeeded. The
	 * container is never hidden in initView, so with no coaches it keeps whatever visibility the
	 * layout gives it.
	 */
	@Override public void showCoaches(List<CoachModel> coaches) {
		if (coaches != null && coaches.size() > 0) {
			mCoachContainer.setVisibility(View.VISIBLE);
			adapter.setData(coaches);
		}
		if (loadListener != null) {
			loadListener.onLoadSuccess();
		}
	}

	/**
	 * Hides the whole section for any failure message and reports onLoadError; the message text
	 * itself is never displayed.
	 */
	@Override public void showError(String error) {
		mCoachContainer.setVisibility(View.GONE);
		if (loadListener != null) {
			loadListener.onLoadError();
		}
	}

	/**
	 * Reached through the binding's debouncing click listener, so rapid repeat taps on the header
	 * are dropped.
	 */
	@OnClick({R.id.coach_header}) public void more(View view) {
		switch (view.getId()) {
			case R.id.coach_header:
				App.startCoach(getActivity(), UserSession.getClubId());
				break;
		}
	}

	public void setLoadListener(OnHomeLoadListener loadListener) {
		this.loadListener = loadListener;
	}
}
