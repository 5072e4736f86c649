package com.jd.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for banners: while it is on screen and has more than one page it turns to the next
 * page every few seconds, from the last back to the first. Turning pauses while the user
 * touches it.
 */
public class BannerLayout extends ViewPager {

    private static final long INTERVAL = 3000;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps from the last page back to the first.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with no adapter or one page, so turning starts by itself once more
            // pages are set.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        super(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching, so no turn stays posted for a view that is off screen.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // After each touch the wait restarts from a full interval.
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startTurning() {
        // Removing first keeps only one turn pending, so repeated attach and touch-up calls never
        // stack.
        removeCallbacks(turnPage);
        postDelayed(turnPage, INTERVAL);
    }
}
