/*
 * A ListView that paints a theme background only in a band between two empty areas of
 * emptyViewHeight at its top and bottom, so those areas show whatever lies behind it. While the
 * panel is closed, it takes over a touch stream only once the GestureDetector reports a mostly
 * vertical scroll. The panel state is set from outside through setIsPanelOpen, and while it is
 * open interception goes back to the ListView default.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ixtaren.common.R;

public class SlidingPanelListView extends ListView {
    static final String TAG = SlidingPanelListView.class.getSimpleName();

    /**
     * Created in each constructor before init runs, and fed events only while the panel is closed.
     */
    private final GestureDetector gestureDetector;
    /**
     * Stays 0, a fully transparent colour, in edit mode or when the theme does not resolve
     * colorBackground, so the band then paints nothing visible.
     */
    private int backgroundColor;
    private int emptyViewHeight;

    private boolean panelOpen;

    public SlidingPanelListView(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(context, new VerticalScrollListener());
        init();
    }

    public SlidingPanelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new VerticalScrollListener());
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            TypedValue tv = new TypedValue();
            if (getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, tv, true)) {
                backgroundColor = tv.data;
            }
        }
        // Default taken from a dimension resource; setEmptyViewHeight replaces it later.
        emptyViewHeight = getResources().getDimensionPixelSize(R.dimen.map_window_height);
    }

    public void setEmptyViewHeight(int height) {
        emptyViewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //Draw the background between the empty areas before the list is drawn
        canvas.save();
        // For a measured height of 1000 and emptyViewHeight 300, only rows 300 to 700 are painted;
        // if twice emptyViewHeight reaches the height, the clip is empty and nothing is painted.
        canvas.clipRect(0, emptyViewHeight, getMeasuredWidth(), getMeasuredHeight() - emptyViewHeight);
        canvas.drawColor(backgroundColor);
        canvas.restore();
        // The band is drawn first so the list content lands on top of it.
        super.onDraw(canvas);
    }

    /* If the panel is open, all events are handled by the list */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While closed, this returns true once onScroll sees vertical motion, after which the rest
        // of the gesture goes to this list's own onTouchEvent instead of the child.
        return panelOpen ? super.onInterceptTouchEvent(ev) : gestureDetector.onTouchEvent(ev);
    }

    public void setIsPanelOpen(boolean isPanelOpen) {
        this.panelOpen = isPanelOpen;
    }

    public boolean getIsPanelOpen() {
        return panelOpen;
    }

    class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {

        /* Only scrolls that are more vertical than horizontal are intercepted */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are the movement since the previous scroll callback; for distanceY -12
            // and distanceX 5 it returns true.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
