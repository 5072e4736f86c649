/*
 * One row of a class's record list: a date string and its count, both shown as text.
 */
package com.jd.mooqi.user.attendance;

public class ClassRealModel {
    public String date;
    public String count;
}
