/*
 * Course row data with status codes and display helpers that CourseAdapter uses.
 */
package com.jd.mooqi.lesson;

import android.text.TextUtils;

import java.util.Locale;

public class CourseModel {
    /**
     * The status values are 0, 1, 2 and 4, and each is-method tests for exactly one of them.
     */
    public static final int COURSE_STATUS_AVAILABLE = 0;
    public static final int COURSE_STATUS_ON_SCHEDULE = 1;
    public static final int COURSE_STATUS_FULL = 2;
    public static final int COURSE_STATUS_COMPLETED = 4;
    public String id;
    public String typeName;
    public String typeIcon;    // 课程图标
    public String startDate;
    public String startTime;   // 开课时间
    public String endTime;     // 结束时间
    public String userName;    // 授课老师名称
    public boolean showNum;    // 是否显示名额
    public int courseLimit;    // 总名额
    public int restNumber;     // 剩余名额
    public int type;
    public int status;

    public String getDisplayCourseInfo() {
        // For example, startTime "09:00", endTime "10:00" and an empty userName give "09:00 -
        // 10:00, " followed by the fallback teacher text.
        return String.format(Locale.getDefault(), "%s - %s, %s",
                startTime, endTime, TextUtils.isEmpty(userName) ? "暂时无法获取教师名" : userName);
    }

    public String getDisplayCourseAppointmentInfo() {
        // For example, restNumber 3 and courseLimit 10 give "剩余3 / 总数10"; the result is null when
        // showNum is false.
        return !showNum ? null : "剩余" + restNumber + " / " + "总数" + courseLimit;
    }

    public boolean isAvailable() {
        return status == COURSE_STATUS_AVAILABLE;
    }

    public boolean isOnScheduled() {
        return status == COURSE_STATUS_ON_SCHEDULE;
    }

    public boolean isFull() {
        return status == COURSE_STATUS_FULL;
    }

    public boolean isCompleted() {
        return status == COURSE_STATUS_COMPLETED;
    }
}
