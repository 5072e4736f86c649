// Stand-in for com.sina.weibo.sdk.api.MultiImageObject (Weibo SDK 4.x, not served by any registry).
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Local images of a Weibo post.
 */
public class MultiImageObject {

    private ArrayList<Uri> imageList;

    public void setImageList(ArrayList<Uri> imageList) {
        this.imageList = imageList;
    }
}
