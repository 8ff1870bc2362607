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
    /**
     * Written on DOWN and cleared on UP; the listener is notified before this.
     */
    private boolean touched;
    private OnTouchListener touchListener;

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
        // The listener sees every event dispatched to this layout before the children get it,
        // including events a child goes on to consume.
        notifyTouchListener(ev);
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
        // Also handed to the superclass, so the View's own onTouch path keeps the same listener.
        super.setOnTouchListener(listener);
    }

    private void notifyTouchListener(MotionEvent ev) {
        if (null != touchListener) {
            touchListener.onTouch(this, ev);
        }
    }
}
