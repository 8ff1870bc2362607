package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/*
 * List view that ignores down touches landing above its first visible child.
 *
 */
public class IgnoreTouchListView extends ListView {

    public IgnoreTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Only ACTION_DOWN is filtered. Returning false leaves the gesture unconsumed, so the list
        // gets no later events of that touch.
        if (ev.getAction() != MotionEvent.ACTION_DOWN || !isTouchAboveContent(ev)) {
            return super.onTouchEvent(ev);
        }

        // This is case for down touch event above the content.
        return false;
    }

    private boolean isTouchAboveContent(final MotionEvent ev) {
        // The touch is above the content when the first child starts below the top and the touch is above it.
        if (getChildCount() > 0) {
            int holderTop = getChildAt(0).getTop();
            // When the first child sits at or above the top, holderTop is zero or negative, so no
            // touch counts as above the content.
            if (holderTop > 0 && ev.getY() < holderTop) {
                return true;
            }
        }

        return false;
    }
}
