/*
 * Shows one class's attendance records ten per page, for the class whose id and name come in as
 * intent extras. initView reads the extras and then asks AttendancePresenter.loadClassRealList for
 * currentPage. Pull-to-refresh asks for page 1 and load-more asks for currentPage + 1. Every page
 * answer goes to BasePageActivity.showPageData through showList.
 */
package com.jd.mooqi.user.attendance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.jd.common.util.StatusBarUtil;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BasePageActivity;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ClassAttendanceListActivity extends BasePageActivity implements ClassAttendanceListView {
    @BindView(R.id.rv)
    RecyclerView mRvAttendance;
    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;

    String className;
    String classId;

    @Override
    protected BasePresenter createPresenter() {
        return createAttendancePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Tints the status bar with the toolbar's background color.
        StatusBarUtil.setColor(this, getResources().getColor(com.jd.common.R.color.toolbarBackgroundColor), 0);
        // Must come before the first request, which sends classId.
        readIntentExtras();
        mRvAttendance.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassAttendanceListAdapter(this);
        mRvAttendance.setAdapter(adapter);
        showLoading();
        ((AttendancePresenter) presenter).loadClassRealList(currentPage, 10, classId);
    }

    @Override
    protected void onRefresh(RefreshLayout refreshlayout) {
        ((AttendancePresenter) presenter).loadClassRealList(1, 10, classId);
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        ((AttendancePresenter) presenter).loadClassRealList(currentPage + 1, 10, classId);
    }

    private void readIntentExtras() {
        classId = getIntent().getStringExtra("extra_class_id");
        className = getIntent().getStringExtra("extra_class_name");
        mCustomToolbar.setTitle(className);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_attendance_list;
    }

    protected AttendancePresenter createAttendancePresenter() {
        return new AttendancePresenter(this);
    }

    @Override
    public void showList(BasePageModel<ClassRealModel> model) {
        showPageData(model);
    }

    @Override
    protected void onRetry() {
        // The full-screen loader appears only when the list is empty; otherwise currentPage is
        // requested again behind the rows already shown.
        if (adapter.getItemCount() == 0) {
            showLoading();
        }
        ((AttendancePresenter) presenter).loadClassRealList(currentPage, 10, classId);
    }
}
