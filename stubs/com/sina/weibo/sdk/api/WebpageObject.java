// Stand-in for com.sina.weibo.sdk.api.WebpageObject (Weibo SDK 4.x, not served by any registry).
package com.sina.weibo.sdk.api;

/**
 * A web page card in a Weibo post.
 */
public class WebpageObject {

    public String identify;
    public String actionUrl;
    public String title;
    public String description;
    public byte[] thumbData;
}
