/*
 * Class entry whose id and className feed the lesson class picker.
 */
package com.jd.mooqi.lesson;

public class ClassModel {
    public String id;
    public String className;
}
