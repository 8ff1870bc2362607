/*
 * Declines a down press that lands above the first row of the contained RecyclerView, so the
 * pull-to-refresh layout does not consume that gesture.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Ignores touches above the first item of the contained recycler view.
 */
public class IgnoreTouchSwipeRefreshLayout extends SwipeRefreshLayout {

    public IgnoreTouchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN && isTouchAboveContent(ev)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isTouchAboveContent(MotionEvent ev) {
        if (getChildCount() > 0) {
            // The contained RecyclerView is looked up; other children such as the refresh
            // spinner are skipped.
            RecyclerView child = null;
            // The loop stops at the first RecyclerView child found; if there is none, no touch is
            // declined.
            for (int i = 0; i < getChildCount() && child == null; i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    child = (RecyclerView) getChildAt(i);
                }
            }
            if (child != null && child.getChildCount() > 0) {
                int firstItemYPosition = child.getChildAt(0).getTop();
                // For example, with the first row's top at 120, a press at y 80 is declined; a
                // press at y 150, or any press when the top is 0, goes on to SwipeRefreshLayout.
                return firstItemYPosition > 0 && ev.getY() < firstItemYPosition;
            }
        }
        return false;
    }
}
