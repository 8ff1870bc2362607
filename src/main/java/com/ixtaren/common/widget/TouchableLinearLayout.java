/*
 * Gives the touch listener first look at each event dispatched to this LinearLayout, even events a
 * child will consume, and notes whether a finger is down. Each dispatch calls notifyTouchListener,
 * sets touched on ACTION_DOWN and clears it on ACTION_UP, then defers to LinearLayout.
 * setOnTouchListener stores the caller's listener for that early call and registers with the
 * superclass one that only echoes lastTouchResult.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * {@link LinearLayout} that forwards every dispatched touch event to its touch listener
 * and remembers the touched state.
 *
 */
public class TouchableLinearLayout extends LinearLayout {
    private boolean touched;
    private OnTouchListener touchListener;
    private boolean lastTouchResult;

    public TouchableLinearLayout(Context context) {
        super(context);
    }

    public TouchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        notifyTouchListener(ev);
        // Cancel, move and pointer actions leave touched as it was.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                break;
            case MotionEvent.ACTION_UP:
                touched = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {

        this.touchListener = listener;
        // The superclass gets a stand-in that reports the listener's result from dispatch without calling it again.
        super.setOnTouchListener(listener == null ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return lastTouchResult;
            }
        });
    }

    private void notifyTouchListener(MotionEvent ev) {
        // Cleared first so a removed listener or a previous event's result can't carry over into
        // this dispatch.
        lastTouchResult = false;
        if (null != touchListener) {
            lastTouchResult = touchListener.onTouch(this, ev);
        }
    }
}
