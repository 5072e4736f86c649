/*
 * One class-attendance answer: totals, per-class rows, the answered date, the server time and
 * holiday dates, all read by ClassAttendanceActivity.
 */
package com.jd.mooqi.user.attendance;

import java.util.List;

public class ClassAttendanceModel {
    public List<ClassAttendanceDetail> detailList;
    public int shouldTotalNum;//总人数
    public int realTotalNum;//总实到人数
    public String attenceDate;//实到日期
    public String sysTime;//服务器时间
    public List<Holiday> holidayList;//休假时间

    public static class ClassAttendanceDetail {
        public String num;
        public String className;
        public String classId;
        public String realNum;
    }

    public static class Holiday {
        public String date;
    }
}
