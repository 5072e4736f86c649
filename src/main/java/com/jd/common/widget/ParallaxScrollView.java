/*
 * Scrolls its content like a NestedScrollView while shifting leading children of the content group
 * by a fraction of the scroll distance. It also decides, for each touch gesture, whether it or its
 * parent handles a drag. After inflation those children are wrapped as parallax items, and each
 * scroll change shifts them and then calls the optional listener. dispatchTouchEvent records the
 * down point that onInterceptTouchEvent measures against, and tells the parent whether it may
 * intercept.
 */
package com.jd.common.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ParallaxScrollView extends NestedScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollChangeListener scrollListener;
    private int parallaxCount = 1;
    private float speedStep = 1.9f;
    private float baseSpeed = 1.9f;
    private float alphaStep = -1;
    private int downX;
    private int downY;
    private int touchSlop;
    boolean allowParentIntercept = true;
    private ArrayList<ParallaxView> parallaxItems;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createParallaxItems();
    }

    public ParallaxScrollView(Context context) {
        this(context, null);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parallaxItems = new ArrayList<ParallaxView>();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void createParallaxItems() {
        if (getChildCount() > 0) {
            if (getChildAt(0) instanceof ViewGroup) {
                ViewGroup entry = (ViewGroup) getChildAt(0);
                // Wraps at most parallaxCount children, fewer if the group has fewer. A content
                // child that is not a ViewGroup gets no parallax items.
                int count = Math.min(parallaxCount, entry.getChildCount());
                for (int i = 0; i < count; i++) {
                    ScrollViewParallaxItem item = new ScrollViewParallaxItem(entry.getChildAt(i));
                    parallaxItems.add(item);
                }
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float speed = baseSpeed;
        float alpha = alphaStep;
        for (ParallaxView pv : parallaxItems) {
            // The offset is divided by a speed that starts at baseSpeed and is multiplied by
            // speedStep for each later item. At t = 190 the first item moves 100 px, and a second
            // would move about 52.6 px.
            pv.translateY(t / speed);
            speed *= speedStep;
            if (alpha != -1) {
                pv.applyAlpha((float) (t <= 0 ? 1 : 100f / (t * alpha)));
                alpha /= alphaStep;
            }
            pv.commitAnimations();
        }
        if (scrollListener != null) scrollListener.onScrollChanged(l, t, oldl, oldt);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 相对按下点的y方向偏移
                int ySpace = (int) ev.getRawY() - downY;

                // A vertical drag past the touch slop, measured from the raw down point that
                // dispatchTouchEvent stored, takes the gesture from child views.
                if (Math.abs(ySpace) > touchSlop) {
                    // 触发事件
                    intercept = true;
                } else {
                    // 不触发事件
                    intercept = super.onInterceptTouchEvent(ev);
                }
                break;
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // dispatchTouchEvent sees ACTION_DOWN before onInterceptTouchEvent, so downX and downY
            // are ready for the move checks. Each new gesture resets the flag to true.
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                allowParentIntercept = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // 相对按下点的x方向偏移
                int xSpace = (int) ev.getRawX() - downX;

                int ySpace = (int) ev.getRawY() - downY;

                int topFlag = (getScrollY() > 0) ? 0 : 1;

                int isMoveDown = (ySpace >= 0) ? 1 : 0;

                // Hands the drag to the parent when the view is at its top and the finger moves
                // down, or when the drag is more horizontal than vertical, such as 40 px across
                // against 10 px down. The flag then stays false until the next ACTION_DOWN.
                if ((topFlag & isMoveDown) != 0 || Math.abs(xSpace) > Math.abs(ySpace)) {
                    allowParentIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(allowParentIntercept);
                    return false;
                }
                break;
        }
        // Passing true asks the parent not to intercept, and the flag is resent on every event.
        getParent().requestDisallowInterceptTouchEvent(allowParentIntercept);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    protected class ScrollViewParallaxItem extends ParallaxView {

        public ScrollViewParallaxItem(View view) {
            super(view);
        }

        @Override
        protected void applyOffset(View view, float offset) {
            // offsetTopAndBottom shifts relative to the current position, so only the change since
            // the last offset is applied. Offsets of 100 and then 120 move the view 100 px, then
            // 20 px.
            view.offsetTopAndBottom((int) offset - lastOffset);
            lastOffset = (int) offset;
        }
    }
}
