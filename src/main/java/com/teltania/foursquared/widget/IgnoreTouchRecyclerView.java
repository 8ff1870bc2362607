/*
 * Declines a down press in the empty band above the first visible row, so this list does not
 * consume that gesture.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixtaren.common.widget.SwipeableRecyclerView;

/**
 * Ignores touches above the first item of the recycler view.
 */
public class IgnoreTouchRecyclerView extends SwipeableRecyclerView {

    public IgnoreTouchRecyclerView(Context context, AttributeSet attrs) {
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
            int firstItemYPosition = getChildAt(0).getTop();
            // Applies only when the first child starts below the top edge. For example, with the
            // first row's top at 200, a press at y 150 is declined; an empty list declines
            // nothing.
            return firstItemYPosition > 0 && ev.getY() < firstItemYPosition;
        }
        return false;
    }
}
