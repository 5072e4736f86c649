/*
 * Lists CourseModel rows with a name, time and teacher text, optional seat counts and a
 * Glide-loaded icon. The button's label and colour follow the course status. Its click goes to an
 * OnCourseStatusChangeListener: available courses go to onBook, scheduled ones to onCancelBook,
 * and full ones show a toast. Clicks read the listener field when they happen, so it can be set or
 * swapped at any time.
 */
package com.jd.mooqi.lesson;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jd.etonkids.R;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class CourseAdapter extends BaseAdapter<CourseModel> {

    private OnCourseStatusChangeListener statusChangeListener;

    public CourseAdapter(Context context) {
        super(context);
    }

    public void setStatusChangeListener(OnCourseStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    @Override
    protected int getItemViewLayoutId(int position, CourseModel item) {
        return R.layout.item_lesson_course;
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, final CourseModel model, int position) {
        holder.setText(R.id.course_name_tv, model.typeName)
                .setText(R.id.course_info_tv, model.getDisplayCourseInfo());

        // getDisplayCourseAppointmentInfo returns null when showNum is false, and the seat text is
        // then hidden instead of showing an empty row.
        if (TextUtils.isEmpty(model.getDisplayCourseAppointmentInfo())) {
            holder.setVisible(R.id.appointment_status_tv, false);
        } else {
            holder.setVisible(R.id.appointment_status_tv, true);
            holder.setText(R.id.appointment_status_tv, model.getDisplayCourseAppointmentInfo());
        }

        Glide.with(getContext())
                .load(model.typeIcon)
                .into((ImageView) holder.getView(R.id.icon_course_iv));

        TextView bookButton = holder.getView(R.id.appointment_btn);
        // The branches are checked in the same order as in the click handler below, so the label
        // matches the action. A status outside the four constants leaves the button as it was.
        if (model.isAvailable()) {
            bookButton.setText("约课");
            bookButton.setBackgroundResource(com.jd.common.R.color.md_green_500);
        } else if (model.isOnScheduled()) {
            bookButton.setText("取消预约");
            bookButton.setBackgroundResource(com.jd.common.R.color.md_amber_A500);
        } else if (model.isFull()) {
            bookButton.setText("已约满");
            bookButton.setBackgroundResource(com.jd.common.R.color.md_grey_300);
        } else if (model.isCompleted()) {
            bookButton.setText("已结束");
            bookButton.setBackgroundResource(com.jd.common.R.color.md_grey_300);
        }

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener is set. Completed courses fall through every
                // branch and do nothing.
                if (null == statusChangeListener) {
                    return;
                }

                if (model.isAvailable()) {
                    statusChangeListener.onBook(model);
                } else if (model.isOnScheduled()) {
                    statusChangeListener.onCancelBook(model);
                } else if (model.isFull()) {
                    Toast.makeText(getContext(), "该课程已满员", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * LessonFragment implements this to run the booking and cancel dialogs.
     */
    public interface OnCourseStatusChangeListener {
        void onBook(CourseModel model);
        void onCancelBook(CourseModel model);
    }
}
