// Stand-in for com.sina.weibo.sdk.api.TextObject (Weibo SDK 4.x, not served by any registry).
package com.sina.weibo.sdk.api;

/**
 * The text of a Weibo post.
 */
public class TextObject {

    public String text;
}
