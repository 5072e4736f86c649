/*
 * Plain data holder for one album template, with public fields only.
 */
package com.jd.mooqi.user.album;

public class AlbumTemplateModel {
    public String id;
    public String temName;// 模板名
    public String temUrl;// 模板封面/预览图
    public int picNum;// 模板所需照片数
}
