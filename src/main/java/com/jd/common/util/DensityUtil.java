package com.jd.common.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Pixels for a size in dp, rounded, e.g. 4dp at density 2 gives 8.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 1.5dp at density 1.5 is 2.25, giving 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
