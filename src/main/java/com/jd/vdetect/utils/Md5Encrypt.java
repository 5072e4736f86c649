/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 32-character lowercase hex digest,
 * or null if hashing throws, for example when src is null.
 */
package com.jd.vdetect.utils;

import java.security.MessageDigest;

public class Md5Encrypt {

    public static String md5Hex(String src) {
        String result = null;
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(src.getBytes("UTF-8"));
            byte[] bs = md5.digest();
            // hash计算后的16进制字符串
            char[] tmp = new char[bs.length * 2];
            int k = 0;
            for (int i = 0; i < bs.length; i++) {
                byte b = bs[i];
                // The shift promotes the signed byte to int before shifting, so the 0xf mask is
                // needed: for b = -1 (0xff) it yields 15, giving 'f'.
                tmp[k++] = hex[b >>> 4 & 0xf];
                tmp[k++] = hex[b & 0xf];
            }
            result = new String(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
