/*
 * An ImageView that darkens its drawable with a translucent color filter while it is pressed and
 * removes the filter on release.
 */
package com.jd.ai.fashion.socialsdk.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OverlayImageView extends ImageView {

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setPressed(boolean pressed) {
        // The super call runs first so the view's pressed state is already updated. With no
        // drawable set, only that state changes.
        super.setPressed(pressed);
        if (getDrawable() != null) {//对Drawable进行判断
            if (pressed) {
                // 按下时叠加半透明黑色遮罩
                getDrawable().setColorFilter(0x44000000, PorterDuff.Mode.SRC_ATOP);
                invalidate();
            } else {
                getDrawable().clearColorFilter();
                invalidate();
            }
        }
    }

}
