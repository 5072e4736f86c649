/*
 * Booking reply payload: a tip type, compared with TIP_TYPE_UNAVAILABLE, and its message.
 */
package com.jd.mooqi.lesson;

public class LessonModel {

    /**
     * 无法约课
     */
    public static final int TIP_TYPE_UNAVAILABLE = 1;
    public int tipType;//提示类型
    public String msg;
}
