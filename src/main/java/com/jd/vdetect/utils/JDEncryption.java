package com.jd.vdetect.utils;

import android.util.Log;

public class JDEncryption {
    public static String generateSign(String data1, String body, String data2) {
        Log.i("JDEncryption", "generateSign: " + body);
        return Md5Encrypt.md5Hex(data2 + Md5Encrypt.md5Hex(data1 + body));
    }
}
