/*
 * Region entry for the lesson screen; choosed marks the preselected one.
 */
package com.jd.mooqi.lesson;

public class AreaMode {
    public String regionName;
    public String regionCode;
    public String id;
    public boolean choosed;
}
