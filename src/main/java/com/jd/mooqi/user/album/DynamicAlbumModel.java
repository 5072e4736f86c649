/*
 * Plain album record; isSelected holds the adapter's edit-mode selection state.
 */
package com.jd.mooqi.user.album;

public class DynamicAlbumModel {
    // 动态相册id
    public String id;
    // 动态相册名
    public String albumName;
    // 动态相册URL
    public String resultUrl;
    // 模板预览图/相册封面
    public String temUrl;

    public boolean isSelected;
}
