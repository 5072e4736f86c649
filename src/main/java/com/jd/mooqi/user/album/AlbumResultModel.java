/*
 * Plain data holder with a single public result string.
 */
package com.jd.mooqi.user.album;

public class AlbumResultModel {
    public String result;
}
