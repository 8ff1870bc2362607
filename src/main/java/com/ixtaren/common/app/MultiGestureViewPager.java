package com.ixtaren.common.app;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A {@link ViewPager} that can block horizontal swipes depending on the state of its children. See
 * {@link SwipeBlocker}.
 */
public class MultiGestureViewPager extends ViewPager {

    public static interface SwipeBlocker {
        public boolean isSwipeBlocked();
    }

    /**
     * A page view that can tell whether it is zoomed in.
     */
    public static interface Zoomable {
        public boolean isZoomed();
    }

    public MultiGestureViewPager(Context context) {
        this(context, null);
    }

    public MultiGestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // While the current child blocks swipes, ViewPager neither handles nor intercepts touches,
        // so the child gets the whole gesture.
        return !this.isCurrentChildSwipeBlocked() && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !this.isCurrentChildSwipeBlocked() && super.onInterceptTouchEvent(ev);
    }

    private boolean isCurrentChildSwipeBlocked() {
        final int currentItem = this.getCurrentItem();
        // The current child is the page laid out at the current scroll position. If there is none,
        // or the child is not a SwipeBlocker, swiping stays allowed.
        final int x = this.getScrollX() + this.getPaddingLeft();
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (!((LayoutParams)child.getLayoutParams()).isDecor
                    && child.getLeft() <= x && x < child.getRight()) {
                return child instanceof SwipeBlocker && ((SwipeBlocker)child).isSwipeBlocked();
            }
        }
        return false;
    }
}
