/*
 * Serializable description of one share: text, link, images, target channel and extras. It travels
 * between activities as the "share_data" extra, and its channel number picks the platform in the
 * handler activity.
 */
package com.jd.ai.fashion.socialsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享场景
 */

public class SocialShareScene implements Serializable {
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String description;
    /**
     * url地址
     */
    private String url;
    /**
     * 本地图片路径列表
     */
    private List<String> imagePaths;
    /**
     * 分享的图片url 地址
     */
    private String imageUrl;
    /**
     * 缩略图url
     */
    private String thumbUrl;
    /**
     * 渠道
     */
    private int channel;
    /**
     * 备注
     */
    private String tag;
    /**
     * 扩展参数
     */
    private String extra;

    /**
     * Starts the image path list empty, so callers can add to it without a null check. Every other
     * field stays null, and channel stays 0, which the handler activity treats as unknown and
     * finishes on.
     */
    public SocialShareScene() {
        this.imagePaths = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Set by the dialog before handing off. The handler activity dispatches values 1 to 8; any
     * other value ends it without sharing.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getExtra() {
        return extra;
    }
}
