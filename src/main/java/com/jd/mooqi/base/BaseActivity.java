/*
 * Base that generic screens extend. onCreate sets the layout, binds views, registers with RxBus,
 * creates the presenter, wraps the target view in status layouts and finally calls initView, in
 * that order. onDestroy reverses the bus registration and the presenter's subscriptions. The
 * BaseView callbacks share one lazily made loading dialog, and errors fall back to toasts when the
 * screen has no status layouts.
 */
package com.jd.mooqi.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.jd.common.widget.LoadingView;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * Base of the app's screens: sets the layout, binds the views, registers with RxBus, makes the
 * presenter and, for screens with a target view, the status layouts (empty, error, no network).
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected T presenter;
    protected StatusLayoutManager statusLayoutManager;
    protected LoadingView loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        RxBus.get().register(this);
        // The presenter is created before the status layouts and before initView, so both can use
        // it.
        presenter = createPresenter();
        // getTargetView is called after binding, so a subclass may return a bound view.
        statusLayoutManager = createStatusLayout(getTargetView(), new Runnable() {
            @Override
            public void run() {
                onRetry();
            }
        });
        initView();
    }

    /**
     * Status layouts over the target view; each one's refresh button runs retry.
     */
    static StatusLayoutManager createStatusLayout(View target, final Runnable retry) {
        // A null target gives a null manager; showNoNetwork checks for this and shows a toast
        // instead.
        if (target == null) {
            return null;
        }
        OnStatusChildClickListener listener = new OnStatusChildClickListener() {
            @Override
            public void onEmptyChildClick(View view) {
                retry.run();
            }

            @Override
            public void onErrorChildClick(View view) {
                retry.run();
            }

            @Override
            public void onCustomerChildClick(View view) {
                retry.run();
            }
        };
        // The empty and error layouts both use tv_refresh_view as their clickable view, and each
        // of their taps reaches onRetry through the listener.
        return new StatusLayoutManager.Builder(target)
                .setEmptyLayout(R.layout.layout_status_empty).setEmptyClickViewID(R.id.tv_refresh_view)
                .setErrorLayout(R.layout.layout_status_error).setErrorClickViewID(R.id.tv_refresh_view)
                .setOnStatusChildClickListener(listener)
                .build();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        RxBus.get().unregister(this);
        if (presenter != null) {
            presenter.subscriptions.unsubscribe();
        }
        // Dismisses the dialog before the activity goes away, so it is not left showing on a
        // finishing screen.
        hideLoading();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected void initView() {
    }

    /**
     * The view that the status layouts replace; null means the screen has none.
     */
    protected View getTargetView() {
        return null;
    }

    /**
     * Called when the user taps retry on a status layout.
     */
    protected void onRetry() {
    }

    @Override
    public void showLoading() {
        // Created once and reused; show is skipped when the dialog is already up, so repeated
        // calls show it only once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingView(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(JDException e) {
        hideLoading();
        showToast(e.message);
        // Besides the toast, error code 101 logs the user out, posts LoginExceptionEvent to bus
        // subscribers and opens login with request code 0x99.
        if (e.code == 101) {
            UserSession.logout();
            RxBus.get().post(new LoginExceptionEvent());
            App.startLogin(this, 0x99);
        }
    }

    @Override
    public void showNoNetwork() {
        hideLoading();
        if (statusLayoutManager != null) {
            // The no-network layout uses the same refresh id; a tap on it arrives as
            // onCustomerChildClick and so runs onRetry.
            statusLayoutManager.showCustomLayout(R.layout.layout_status_no_network, R.id.tv_refresh_view);
        } else {
            showToast(getString(R.string.no_network_tip));
        }
    }
}
