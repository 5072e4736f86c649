// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage (Weibo SDK 4.x, not served by any registry).
package com.sina.weibo.sdk.api;

/**
 * A Weibo post: text, images and a web page card.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public MultiImageObject multiImageObject;
    public WebpageObject mediaObject;
}
