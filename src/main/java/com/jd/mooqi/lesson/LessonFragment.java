/*
 * Lesson booking screen where the user narrows down area, club and class, then picks a day to see
 * and book courses. Selection cascades through the presenter: showAreas picks an area and calls
 * loadClubs, showClubs picks the first club and calls loadClasses, and showClasses picks the first
 * class and calls loadCourses, whose result arrives in showCourses. The fields areaCode, clubId,
 * classId and date hold the current choice and are read on every reload. Each level's picker is a
 * bottom sheet opened from its header row.
 */
package com.jd.mooqi.lesson;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jd.common.widget.BottomSelectableSheetLayout;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseFragment;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.user.profile.club.ClubModel;
import com.yat3s.library.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LessonFragment extends BaseFragment<LessonPresenter> implements LessonView {

    @BindView(R.id.date_indicator_rv)
    RecyclerView mDateIndicatorRv;
    @BindView(R.id.course_rv)
    RecyclerView mCourseRv;
    @BindView(R.id.course_empty_view)
    TextView mCourseEmptyView;
    @BindView(R.id.area_name_layout)
    LinearLayout mAreaNameLayout;
    @BindView(R.id.area_name_tv)
    TextView mAreaNameTv;
    @BindView(R.id.merchant_name_layout)
    LinearLayout mMerchantNameLayout;
    @BindView(R.id.club_name_tv)
    TextView mMerchantNameTv;
    @BindView(R.id.class_name_tv)
    TextView mClassNameTv;
    @BindView(R.id.class_name_layout)
    LinearLayout mClassNameLayout;

    private CourseAdapter courseAdapter;
    private LessonDateAdapter dateAdapter;
    /**
     * One sheet per level; each gets new items and a new click listener whenever its level
     * reloads.
     */
    private BottomSelectableSheetLayout areaSheet, clubSheet, classSheet;

    /**
     * Current selection shared by all callbacks; each stays null until its show method or picker
     * sets it.
     */
    private String areaCode, clubId, classId, date;

    @Override
    protected LessonPresenter createPresenter() {
        return new LessonPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lesson;
    }

    @Override
    protected void initView() {
        courseAdapter = new CourseAdapter(getActivity());

        mCourseRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCourseRv.setAdapter(courseAdapter);
        mCourseRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mDateIndicatorRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dateAdapter = new LessonDateAdapter(getActivity());
        mDateIndicatorRv.setAdapter(dateAdapter);

        areaSheet = new BottomSelectableSheetLayout(getActivity());
        clubSheet = new BottomSelectableSheetLayout(getActivity());
        classSheet = new BottomSelectableSheetLayout(getActivity());

        // Builds 90 days for the strip and starts the cascade from the area list for code "10001".
        presenter.generateDates(90);
        presenter.loadAreas("10001");
    }

    @Override
    public void onViewReady() {
        // Reloads only once club, class and date are all set, so a call before the cascade
        // finishes does nothing.
        if (null != presenter && !(TextUtils.isEmpty(clubId) || TextUtils.isEmpty(classId) || TextUtils.isEmpty(date))) {
            presenter.loadCourses(clubId, classId, date);
        }
    }

    @Override
    public void showAreas(List<AreaMode> areas) {
        // With no areas, only the area label and the two lower sheets are reset; clubId, classId
        // and the course list keep their values.
        if (null == areas || areas.size() <= 0) {
            mAreaNameTv.setText("暂无区域");
            clubSheet.setItems(new ArrayList<String>());
            classSheet.setItems(new ArrayList<String>());
            return;
        }

        // Defaults to the first area. If several are flagged choosed, the last flagged one wins
        // because the loop keeps overwriting.
        AreaMode selectedArea = areas.get(0);
        int selectedIndex = 0;

        List<String> areaNames = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            AreaMode area = areas.get(i);
            areaNames.add(area.regionName);

            if (area.choosed) {
                selectedArea = area;
                selectedIndex = i;
            }
        }

        areaCode = selectedArea.regionCode;
        // Starts the club level of the cascade.
        presenter.loadClubs(areaCode);
        mAreaNameTv.setText(selectedArea.regionName);

        areaSheet.setItems(areaNames).setOnItemClickListener(new BottomSelectableSheetLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                // Picking an area restarts the cascade from its clubs. The listener captures
                // areas, so sheet positions map to this list.
                areaCode = areas.get(position).regionCode;
                mAreaNameTv.setText(areas.get(position).regionName);
                presenter.loadClubs(areaCode);
            }
        }).setSelectedPosition(selectedIndex);
    }

    @Override
    public void showClubs(List<ClubModel> clubs) {
        // With no clubs, the club and class selections are cleared and the course list is emptied,
        // so no courses from an earlier club remain.
        if (null == clubs || clubs.size() <= 0) {
            mMerchantNameTv.setText("暂无俱乐部");
            clubId = null;
            clubSheet.setItems(new ArrayList<String>());

            mClassNameTv.setText("暂无班级");
            classId = null;
            classSheet.setItems(new ArrayList<String>());

            courseAdapter.setData(new ArrayList<CourseModel>());
            mCourseEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Always selects the first club, dropping any earlier club choice, and marks position 0 in
        // the sheet below to match.
        ClubModel selectedClub = clubs.get(0);
        clubId = selectedClub.id;
        presenter.loadClasses(clubId);
        mMerchantNameTv.setText(selectedClub.clubName);

        List<String> clubNames = new ArrayList<>();
        for (ClubModel club : clubs) {
            clubNames.add(club.clubName);
        }

        clubSheet.setItems(clubNames).setOnItemClickListener(new BottomSelectableSheetLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                // content is the club name at the same position in clubNames, so it also serves as
                // the label.
                clubId = clubs.get(position).id;
                mMerchantNameTv.setText(content);
                presenter.loadClasses(clubId);
            }
        }).setSelectedPosition(0);
    }

    @Override
    public void showClasses(List<ClassModel> classes) {
        // With no classes, classId and the course list are cleared while clubId stays.
        if (null == classes || classes.size() <= 0) {
            mClassNameTv.setText("暂无班级");
            classId = null;
            classSheet.setItems(new ArrayList<String>());

            courseAdapter.setData(new ArrayList<CourseModel>());
            mCourseEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        ClassModel selectedClass = classes.get(0);
        classId = selectedClass.id;
        mClassNameTv.setText(selectedClass.className);
        // date holds whatever showDates or the strip set, and it is still null if the dates have
        // not been shown yet.
        presenter.loadCourses(clubId, classId, date);

        List<String> classNames = new ArrayList<>();
        for (ClassModel schoolClass : classes) {
            classNames.add(schoolClass.className);
        }

        classSheet.setItems(classNames).setOnItemClickListener(new BottomSelectableSheetLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String content) {
                // Switching class reloads courses for the same club and date.
                classId = classes.get(position).id;
                mClassNameTv.setText(content);
                presenter.loadCourses(clubId, classId, date);
            }
        }).setSelectedPosition(0);
    }

    @Override
    public void showCourses(final List<CourseModel> list) {
        // The listener is reattached on every load. It reads date at click time, so the dialog
        // shows the selected day rather than model.startDate.
        courseAdapter.setData(list);
        courseAdapter.setStatusChangeListener(new CourseAdapter.OnCourseStatusChangeListener() {
            @Override
            public void onBook(final CourseModel model) {
                // An empty name becomes "" so String.format prints nothing instead of "null".
                // getDisplayCourseInfo still shows its fallback because "" also counts as empty.
                if (TextUtils.isEmpty(model.userName)) {
                    model.userName = "";
                }

                String bookStr = String.format(Locale.getDefault(), "是否预约%s教师 %s %s - %s 的%s课程",
                        model.userName, date, model.startTime, model.endTime, model.typeName);
                new AlertDialog.Builder(getActivity())
                        .setTitle("预约课程")
                        .setMessage(bookStr)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Booking goes to the presenter only after the user confirms.
                                presenter.bookCourse(model);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onCancelBook(final CourseModel model) {
                if (TextUtils.isEmpty(model.userName)) {
                    model.userName = "";
                }

                String bookStr = String.format(Locale.getDefault(), "是否取消预约%s教师 %s %s - %s 的%s课程",
                        model.userName, date, model.startTime, model.endTime, model.typeName);
                new AlertDialog.Builder(getActivity())
                        .setTitle("取消预约")
                        .setMessage(bookStr)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling goes to the presenter only after confirmation; the
                                // negative button just dismisses.
                                presenter.cancelCourse(model);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // A null or empty list shows the empty view.
        if (null != list && list.size() > 0) {
            mCourseEmptyView.setVisibility(View.GONE);
        } else {
            mCourseEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDates(List<LessonDateModel> dates) {
        // An empty list leaves the strip and date unchanged.
        if (null == dates || dates.size() <= 0) {
            return;
        }

        dateAdapter.setData(dates);
        // Highlights the first day; date is set to match it at the end of this method.
        dateAdapter.selectPosition(0);

        dateAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<LessonDateModel>() {
            @Override
            public void onItemClick(View view, LessonDateModel lessonDateModel, int position) {
                // The highlight follows the tap even when no club or class is chosen. date is
                // updated either way, so a later class choice uses it.
                dateAdapter.selectPosition(position);

                date = lessonDateModel.time;
                // Without a club or class there is nothing to query, so only the empty view is
                // shown.
                if (TextUtils.isEmpty(clubId) || TextUtils.isEmpty(classId)) {
                    mCourseEmptyView.setVisibility(View.VISIBLE);
                } else {
                    presenter.loadCourses(clubId, classId, date);
                }
            }
        });

        // Set before any tap can happen, so the first day is the default query date.
        date = dates.get(0).time;
    }

    @Override
    public void onBookSuccess() {
        showToast("预约成功");
        // Only rebinds rows from the current models; no course status is changed here.
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // A dialog that can only be closed with its button; an empty message falls back to a fixed
        // text.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(TextUtils.isEmpty(msg) ? "联系开发者" : msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showTip(String msg) {
        showToast(msg);
    }

    @Override
    public void onCancelSuccess() {
        showToast("取消成功");
        courseAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.area_name_layout, R.id.merchant_name_layout, R.id.class_name_layout})
    public void showBottomSheet(View v) {
        // Opens the sheet for the tapped header only if it is not already open, so a tap on an
        // open sheet is ignored.
        switch (v.getId()) {
            case R.id.area_name_layout:
                if (!areaSheet.isOpen()) {
                    areaSheet.show();
                }
                break;
            case R.id.merchant_name_layout:
                if (!clubSheet.isOpen()) {
                    clubSheet.show();
                }
                break;
            case R.id.class_name_layout:
                if (!classSheet.isOpen()) {
                    classSheet.show();
                }
                break;
        }
    }

}
