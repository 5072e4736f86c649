/*
 * Screen that lists the user's messages in pages of 20. Opening it clears the badge count and
 * pending notifications, shows the loading state and asks MessagePresenter for page 1.
 * Pull-to-refresh reloads page 1, and load-more asks for the page after the inherited currentPage.
 * The presenter reports back through MessageView: pages go to the inherited showPageData and error
 * texts go to onLoadError.
 */
package com.jd.mooqi.user.message;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jd.common.util.StatusBarUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageActivity;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.push.PushManager;
import com.jd.mooqi.user.UserSession;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MessageActivity extends BasePageActivity implements MessageView {

    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;

    @Override
    protected BasePresenter createPresenter() {
        // The casts to MessagePresenter in the load methods depend on this returning
        // newPresenter's result.
        return newPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        StatusBarUtil.setTransparent(this);
        // Zeroing the badge here means that opening the screen counts as reading every message.
        UserSession.setBadgeCount(0);
        PushManager.Companion.getInstance().clearNotifications(this);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this);
        mRv.setAdapter(adapter);
        showLoading();
        ((MessagePresenter) presenter).loadMessages(1, 20);
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        ((MessagePresenter) presenter).loadMessages(1, 20);
    }

    /**
     * Requests the next page, for example page 3 when currentPage holds 2.
     */
    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        ((MessagePresenter) presenter).loadMessages(currentPage + 1, 20);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    /**
     * Builds the presenter that createPresenter returns.
     */
    protected MessagePresenter newPresenter() {
        return new MessagePresenter(MessageActivity.this);
    }

    @Override
    public void showMessages(BasePageModel<MessageModel> page) {
        showPageData(page);
    }

    @Override
    public void showError(String message) {
        onLoadError(message);
    }
}
