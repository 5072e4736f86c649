/*
 * Tab pages built on this class go through a fixed order. onCreateView inflates and binds the
 * layout. onViewCreated then registers on RxBus, makes the presenter, builds the status layout
 * with onRetry as its retry action, and runs initView. onDestroyView undoes these steps and
 * cancels the presenter's requests. Loading, toast and error calls go to the hosting activity.
 */
package com.jd.mooqi.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.jd.etonkids.R;
import com.jd.network.component.JDException;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * Base of the app's tab pages: inflates and binds the layout, registers with RxBus, makes the
 * presenter and the status layouts, and calls onViewReady when the page is first shown.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    protected T presenter;
    protected StatusLayoutManager statusLayoutManager;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release these views; a view created again is
        // bound afresh.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBus.get().register(this);
        // A new presenter is made for each view because the old one's CompositeSubscription is
        // unsubscribed in onDestroyView. Anything added to it afterwards would be unsubscribed at
        // once.
        presenter = createPresenter();
        statusLayoutManager = BaseActivity.createStatusLayout(getTargetView(), new Runnable() {
            @Override
            public void run() {
                onRetry();
            }
        });
        initView();
        // The page a pager shows first gets no page change, so it starts loading here.
        if (getUserVisibleHint()) {
            onViewReady();
        }
    }

    @Override
    public void onDestroyView() {
        RxBus.get().unregister(this);
        if (presenter != null) {
            presenter.subscriptions.unsubscribe();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected void initView() {
    }

    /**
     * Called when the page becomes the one shown.
     */
    public void onViewReady() {
    }

    protected View getTargetView() {
        return null;
    }

    protected void onRetry() {
    }

    /**
     * The cast is unchecked, so a host activity that doesn't implement BaseView throws
     * ClassCastException here.
     */
    private BaseView host() {
        return (BaseView) getActivity();
    }

    @Override
    public void showLoading() {
        host().showLoading();
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            host().hideLoading();
        }
    }

    @Override
    public void showToast(String message) {
        if (getActivity() != null) {
            host().showToast(message);
        }
    }

    @Override
    public void showError(JDException e) {
        if (getActivity() != null) {
            host().showError(e);
        }
    }

    @Override
    public void showNoNetwork() {
        if (statusLayoutManager != null) {
            hideLoading();
            statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, R.id.tv_refresh_view);
        } else {
            // With no status layout, the no-network notice falls back to a toast.
            showToast(getString(R.string.no_network_tip));
        }
    }
}
