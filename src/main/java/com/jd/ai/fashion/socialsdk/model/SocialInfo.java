/*
 * Serializable settings bag for the share SDK: app credentials, platform ids and scopes, a log
 * switch, and the current share channel and status. Fields start at fixed defaults, mostly empty
 * strings. Only the app id, app secret and share channel can be changed through the setters shown;
 * the rest are read-only here. GShareSDK holds one instance and reads the log flag and the channel
 * from it.
 */
package com.jd.ai.fashion.socialsdk.model;

import java.io.Serializable;

/**
 * 登陆应用信息
 */

public class SocialInfo implements Serializable {
    /**
     * False by default; SocialShareProxy reads it once at class load through
     * GShareSDK.isLogEnabled.
     */
    private boolean logEnabled = false;
    /**
     * 应用ID
     */
    private String appId = "";
    /**
     * 应用密钥
     */
    private String appSecret = "";

    /**
     * 微信授权Scope
     */
    private String wechatScope = "snsapi_userinfo";

    /**
     * 微信--小程序类型(0:正式版 1:开发版 2:体验版)
     */
    private int miniProgramType = 0;

    /**
     * 微信--小程序原始id
     */
    private String miniProgramUserName = "";


    /* QQ相关 */
    /**
     * QQ--应用id
     */
    private String qqAppId = "";

    /* 微博相关 */
    /**
     * 微博--回调地址
     */
    private String weiboRedirectUrl = "http://www.sina.com";

    /* 权限Scope */
    private String weiboScope =
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * 微博--应用id
     */
    private String weiboAppKey = "";

    /**
     * QQ scope值
     */
    private String qqScope = "all";


    /* 分享相关 */

    /**
     * 分享渠道
     */
    private int shareChannel;

    /**
     * 分享状态
     */
    private int shareStatus;


    /**
     * access_token
     */
    private String accessToken = "";


    /* 方法 */

    public String getAccessToken(){
        return  accessToken;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Replaces the default empty id. GShareSDK.setAppKeys calls this with the app key, and a null
     * is stored as is.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public String getWeiboScope() {
        return weiboScope;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    /**
     * Stores whatever channel GShareSDK.setShareChannel passes in; there is no range check, so any
     * int is kept.
     */
    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public int getShareStatus() {
        return shareStatus;
    }
}
