/*
 * Lists the user's booked courses in two tabs, prepare and finish, with paging through a
 * LoadMoreRecyclerView. courseStatus and pageIndex hold the current tab and the next page. Each
 * load sends them to AppointmentPresenter, which calls showCourses with that page's items.
 * Switching tabs resets both and clears the adapter before loading page 1 again. Cancelling runs
 * from the adapter's listener through a confirm dialog to the presenter, and markCourseCancelled
 * updates the row in place.
 */
package com.jd.mooqi.user.profile.appointment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.widget.LoadMoreRecyclerView;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.lesson.CourseModel;

import java.util.List;

public class AppointmentActivity extends BaseActivity implements AppointmentView {

    @BindView(R.id.rv)
    LoadMoreRecyclerView mRv;
    @BindView(R.id.tv_prepare)
    TextView mPrepare;
    @BindView(R.id.tv_finish)
    TextView mFinish;
    @BindView(R.id.vv_line_prepare)
    View mPrepareLine;
    @BindView(R.id.vv_line_finish)
    View mFinishLine;
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    /**
     * 0 selects the tv_prepare tab and 1 the tv_finish tab; the value is sent to the presenter as
     * the booking status filter.
     */
    private int courseStatus = 0;
    /**
     * 1-based number of the next page to request; only showCourses advances it.
     */
    private int pageIndex = 1;

    AppointmentAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before setListeners, because the tab listeners call setData on
        // it.
        adapter = new AppointmentAdapter(this);
        mRv.setAdapter(adapter);
        setListeners();
        //加载课程的方法
        loadCourses();
    }

    /**
     * Shows the loading state here. The presenter's success path does not hide it; showCourses
     * does.
     */
    private void loadCourses() {
        showLoading();
        ((AppointmentPresenter) presenter).loadCourses(courseStatus, pageIndex);
    }

    private void setListeners() {
        mPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPrepare.setTextColor(getResources().getColor(com.jd.common.R.color.md_blue_300));
                mFinish.setTextColor(getResources().getColor(com.jd.common.R.color.md_black_1000));
                mPrepareLine.setBackgroundColor(getResources().getColor(com.jd.common.R.color.md_blue_300));
                mFinishLine.setBackgroundColor(Color.TRANSPARENT);

                // Reset to page 1 and empty the list first; otherwise the new tab's rows would be
                // appended after the old tab's rows.
                courseStatus = 0;
                pageIndex = 1;
                adapter.setData(null);
                loadCourses();

            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mFinish.setTextColor(getResources().getColor(com.jd.common.R.color.md_blue_300));
                mPrepare.setTextColor(getResources().getColor(com.jd.common.R.color.md_black_1000));
                mPrepareLine.setBackgroundColor(Color.TRANSPARENT);
                mFinishLine.setBackgroundColor(getResources().getColor(com.jd.common.R.color.md_blue_300));

                courseStatus = 1;
                pageIndex = 1;
                adapter.setData(null);
                loadCourses();

            }
        });

        // Requests pageIndex as it stands, which showCourses has already moved one past the last
        // non-empty page received.
        mRv.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCourses();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_appointment;
    }

    protected AppointmentPresenter newPresenter() {
        return new AppointmentPresenter(this);
    }

    @Override
    public void showCourses(List<CourseModel> courses) {
        hideLoading();
        // Example: page 1 returns 10 rows, so pageIndex becomes 2 and the next load-more asks for
        // page 2. If page 2 returns 0 rows, pageIndex stays 2 and the next load-more asks for page
        // 2 again.
        if (courses.size() > 0) {
            pageIndex ++;
        }

        adapter.addData(courses);
        mRv.finishLoadMore();
        // The listener is set again after every page. The dialog asks for confirmation before the
        // presenter is asked to cancel, and the negative button only dismisses the dialog.
        adapter.setStatusChangeListener(new AppointmentAdapter.OnCourseStatusChangeListener() {
            @Override
            public void onCancelRequested(final CourseModel course) {
                new AlertDialog.Builder(AppointmentActivity.this).setTitle("取消预约")
                        .setMessage("是否取消该课程？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ((AppointmentPresenter) presenter).cancelCourse(course);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });
        // Checks the adapter's whole list, not just this page, so an empty later page keeps the
        // earlier rows and the empty text stays hidden.
        if (adapter.getData().size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            if (courseStatus == 0) {
                mEmptyView.setText("暂无待上课程");
            } else if (courseStatus == 1) {
                mEmptyView.setText("暂无已完成课程");
            }
        }
    }

    /**
     * Called after the cancel request succeeds. The same CourseModel object the adapter holds gets
     * status 0, and notifyDataSetChanged rebinds all rows so its status label changes.
     */
    @Override
    public void markCourseCancelled(CourseModel course) {
        // 刷新数据
        course.status = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the list when a LoginExceptionEvent is delivered through RxBus.
     */
    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
