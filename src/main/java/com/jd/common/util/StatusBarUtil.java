package com.jd.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling for a screen: either a coloured bar above the content, or a transparent bar
 * the content is drawn under. Colouring needs Lollipop; on KitKat only the transparent form works.
 */
public class StatusBarUtil {

    /**
     * Flags that let content draw under the status bar. setColor clears them and setTransparent
     * sets them.
     */
    private static final int LAYOUT_UNDER_BAR = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * Colours the status bar and keeps the content below it. alpha (0-255) darkens the colour
     * towards black, 0 leaves it as given. On a light colour the bar icons turn dark (Android 6+).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Before Lollipop the bar colour cannot be set, so the window is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The bar colour has no effect while the translucent flag is set, and the window must draw
        // the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int barColor = darken(color, alpha);
        window.setStatusBarColor(barColor);
        View decor = window.getDecorView();
        // Only the draw-under flags are dropped, so content sits below the bar again and other
        // flags are kept.
        int flags = decor.getSystemUiVisibility() & ~LAYOUT_UNDER_BAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight(barColor)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Makes the status bar fully transparent and lets the content draw under it.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | LAYOUT_UNDER_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat cannot set a colour. The bar becomes translucent rather than fully
            // transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static int darken(int color, int alpha) {
        // alpha 255 gives black. E.g. red 200 with alpha 51 keeps 0.8, giving 160.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        return Color.rgb(red, green, blue);
    }

    /**
     * Threshold 186: pure yellow (255,255,0) scores 225 and counts as light; pure green (0,255,0)
     * scores 149 and counts as dark.
     */
    private static boolean isLight(int color) {
        // Perceived brightness, 0..255.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 186;
    }
}
