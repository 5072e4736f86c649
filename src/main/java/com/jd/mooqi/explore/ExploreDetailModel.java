/*
 * Plain data holder for one explore detail; every field may be null.
 */
package com.jd.mooqi.explore;

public class ExploreDetailModel {
    public String date;

    public String title;

    public String img;

    public String id;

    public String text;
}
