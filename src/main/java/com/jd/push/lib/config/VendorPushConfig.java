/*
 * Static holder for vendor push credentials: each setter stores an app id and key as a pair,
 * replacing any earlier pair for that vendor.
 */
package com.jd.push.lib.config;

/**
 * 厂商推送（小米、魅族）的 appId、appKey
 */
public class VendorPushConfig {
    private static String miuiAppId;
    private static String miuiAppKey;
    private static String flymeAppId;
    private static String flymeAppKey;

    public static void setMiuiConfig(String appId, String appKey) {
        miuiAppId = appId;
        miuiAppKey = appKey;
    }

    public static void setFlymeConfig(String appId, String appKey) {
        flymeAppId = appId;
        flymeAppKey = appKey;
    }
}
