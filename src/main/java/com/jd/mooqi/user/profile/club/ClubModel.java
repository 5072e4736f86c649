/*
 * Holds one club from the club list request. The choosed flag marks the picked club, both in the
 * loaded data and after a tap in the list.
 */
package com.jd.mooqi.user.profile.club;

public class ClubModel {

    public String id;
    public String mechanismId;
    public String clubName;
    public String addr;
    public String phone;
    public String email;
    public String icon;
    public String introduce;
    public String contactor;
    public String contactorPhone;
    public boolean choosed;

    public boolean isSelected() {
        return choosed;
    }

    public void setSelected(boolean isSelected) {
        this.choosed = isSelected;
    }

}
