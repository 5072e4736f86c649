// Stand-in for com.zhy.magicviewpager.transformer.ScaleInTransformer (MagicViewPager library).
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the current page at full size and shrinks the pages beside it, down to MIN_SCALE one
 * page away, each towards the side of the current page. Works for a pager with side padding
 * (pages peeking in) as well: positions are taken from the start of the padded area.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        ViewGroup pager = (ViewGroup) page.getParent();
        if (pager != null) {
            int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            if (clientWidth > 0) {
                position -= (float) pager.getPaddingLeft() / clientWidth;
            }
        }
        // Pages further than one page away stay at the smallest size.
        position = Math.max(-1, Math.min(1, position));
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        // A page left of the current one shrinks towards its right edge, a page right of it
        // towards its left edge.
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
