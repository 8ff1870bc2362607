/*
 * A RecyclerView that changes only its answer for upward scrolling. A caller asking whether it can
 * scroll up also gets true while the first attached child is cut off at the top edge.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeableRecyclerView extends RecyclerView {
    public SwipeableRecyclerView(Context context) {
        super(context);
    }

    public SwipeableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     For scrolling up, also report that the list can scroll while
     the first child is partly above the top edge.
    */
    @Override
    public boolean canScrollVertically(int direction) {
        boolean retVal = true;

        // Direction 0 also takes this branch; for example, a first child whose top is -4 gives
        // true even when super reports false.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            boolean hasViewAtTop = getChildAt(0) != null && getChildAt(0).getTop() < 0;
            retVal = original || hasViewAtTop;
        }
        else {
            retVal = super.canScrollVertically(direction);
        }

        return retVal;
    }
}
