/*
 * Binds each CourseModel to an item_appointment row: the name, a time range with the user name, a
 * month-day date, an icon through Glide, and a status label whose text and color follow the
 * model's state. Tapping the label of a scheduled course forwards the model to an
 * OnCourseStatusChangeListener, which AppointmentActivity sets after each page load.
 */
package com.jd.mooqi.user.profile.appointment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.common.util.TimeUtil;
import com.jd.etonkids.R;
import com.jd.mooqi.lesson.CourseModel;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class AppointmentAdapter extends BaseAdapter<CourseModel> {

    private OnCourseStatusChangeListener listener;

    public AppointmentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, final CourseModel model, int position) {
        holder.setText(R.id.tv_name, model.typeName);// 课程名称
        // Example: a startTime of 09:00 and an endTime of 10:00 give "09:00~10:00, " followed by
        // the userName.
        holder.setText(R.id.tv_schedule, model.startTime+"~"+model.endTime+", "+model.userName);// 上课时间
        holder.setText(R.id.tv_course_date, TimeUtil.formatDate(model.startDate, "MM-dd"));// 上课日期
        // The checks run in order and the first true one wins; when none is true, this method sets
        // neither text nor color on tv_status.
        if (model.isAvailable()){  // 已取消
            holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(com.jd.common.R.color.md_grey_400));
            holder.setText(R.id.tv_status, "已取消");
        } else if (model.isOnScheduled()){  // 已预约
            holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(com.jd.common.R.color.md_amber_A500));
            holder.setText(R.id.tv_status, "取消预约");
        } else if (model.isCompleted()) {  // 已完成
            holder.setTextColor(R.id.tv_status, getContext().getResources().getColor(com.jd.common.R.color.md_grey_400));
            holder.setText(R.id.tv_status, "已完成");
        }

        Glide.with(getContext()).load(model.typeIcon).into((ImageView) holder.getView(R.id.iv_course_logo));
        holder.setOnClickListener(R.id.tv_status, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消预约请求
                if (getContext() instanceof AppointmentActivity) {
                    if (model.isOnScheduled()) {
                        listener.onCancelRequested(model);
                    }
                }
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, CourseModel data) {
        return R.layout.item_appointment;
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setStatusChangeListener(OnCourseStatusChangeListener l) {
        this.listener = l;
    }

    public interface OnCourseStatusChangeListener {
        void onCancelRequested(CourseModel course);
    }

}
