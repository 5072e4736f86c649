package com.jd.common.util;

import java.security.MessageDigest;

/**
 * MD5 as lower-case hex of the UTF-8 bytes. Request and page signatures are the MD5 of the data
 * followed by the key (or token).
 */
public class Md5Encrypt {

    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static Md5Encrypt instance;

    private Md5Encrypt() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The object holds no
     * state.
     */
    public static synchronized Md5Encrypt getInstance() {
        if (instance == null) {
            instance = new Md5Encrypt();
        }
        return instance;
    }

    public String encrypt(String s) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(s.getBytes("UTF-8"));
            char[] out = new char[bs.length * 2];
            for (int i = 0; i < bs.length; i++) {
                // Each byte becomes two hex digits, high nibble first. The masks drop sign bits,
                // so byte 0xAB gives "ab".
                out[i * 2] = HEX[(bs[i] >>> 4) & 0xf];
                out[i * 2 + 1] = HEX[bs[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Android.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same result as sign: the key is appended to the data before hashing.
     */
    public String encrypt(String data, String key) {
        return encrypt(data + key);
    }

    /**
     * Signature of a request body: the MD5 of the JSON followed by the token.
     */
    public String sign(String json, String token) {
        return encrypt(json + token);
    }
}
