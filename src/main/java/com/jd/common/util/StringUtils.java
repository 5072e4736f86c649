package com.jd.common.util;

public class StringUtils {
    /**
     * Check the supplied string is empty or not.
     *
     * @param str the String to check
     * @return true if the String is empty, false otherwise
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlank(String str) {
        // Same result as isEmpty for every input.
        return str == null || "".equals(str.trim());
    }
}
