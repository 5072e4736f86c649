/*
 * Builds a request signature as nested MD5 hex digests: md5(platform + md5(appKey + body)).
 */
package com.jd.vdetect.utils;

import android.util.Log;

public class JDEncryption {
    public static String generateSign(String appKey, String body, String platform) {
        Log.i("JDEncryption", "generateSign: " + body);
        return Md5Encrypt.md5Hex(platform + Md5Encrypt.md5Hex(appKey + body));
    }
}
