/*
 * Tells a listener when a touch gesture over the children ends by watching events pass through
 * onInterceptTouchEvent. It intercepts nothing beyond what FrameLayout already does.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapFrameLayout extends FrameLayout {
    private MapDragListener mapDragListener;
    private boolean dragging;

    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The raw action is compared, so pointer events for extra fingers, which carry an index in
        // the high bits, match neither case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (mapDragListener != null) {
                        mapDragListener.onMapDragFinished();
                    }
                }
                break;
        }

        // Returning the superclass result keeps touches flowing to the child views.
        return super.onInterceptTouchEvent(ev);
    }

    public void setMapDragListener(MapDragListener mapDragListener) {
        this.mapDragListener = mapDragListener;
    }

    public interface MapDragListener {
        void onMapDragFinished();
    }
}
