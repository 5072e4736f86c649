package com.jd.mooqi.user.profile.about;

/**
 * Institution info returned by the about request.
 */
public class MechanismModel {
    public String name;         // 机构名
    public String img;          // 机构图片
    public String detail;       // 当前机构简介
    public String phone;        // 联系方式
    public String contacts;     // 联系人
}
