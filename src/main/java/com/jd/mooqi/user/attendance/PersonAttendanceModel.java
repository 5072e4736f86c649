/*
 * Serializable attendance data for one person: two counts, a time string, a list of abnormal
 * dates, and attendance records with clock-in and clock-off times, icons and ids.
 */
package com.jd.mooqi.user.attendance;

import java.io.Serializable;
import java.util.List;

public class PersonAttendanceModel implements Serializable {

    public int currentNum;
    public int totalNum;
    public String currentTime;

    public List<Holiday> abNormalList;
    public List<Attendance> attendList;

    public static class Holiday {
        public String date;
    }

    public static class Attendance {
        public String id;
        public String clockIn;
        public String clockInIcon;
        public String clockOff;
        public String clockOffIcon;
        public String inDeviceNum;
        public String erp;
    }

}
