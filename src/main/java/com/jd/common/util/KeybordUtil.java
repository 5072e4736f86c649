/*
 * Hides the soft keyboard for an activity, either through the decor view's window token or through
 * the focused view's token.
 */
package com.jd.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeybordUtil {
    /**
     * 隐藏键盘
     * @param activity  所在的activity
     */
    public static void hideKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The decor view's token works even when no view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideKeyboardIfActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));

        // The method returns without hiding when nothing has focus or the focused view has no
        // window token. HIDE_NOT_ALWAYS leaves a keyboard open if the user forced it open.
        if (imm.isActive()) {
            if (activity.getCurrentFocus() == null || activity.getCurrentFocus().getWindowToken() == null){
                return;
            }
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
