package com.ixtaren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Detects up events using {@link #onInterceptTouchEvent} but does not consume any
 * events.
 */
public class MapFrameLayout extends FrameLayout {

	private MapTouchListener touchListener;
	private boolean touching;

	public MapFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Interface set on {@link #setTouchListener} to notify when touch is
	 * released.
	 */
	public void setTouchListener(MapTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The action is compared unmasked, so pointer and cancel events match neither case.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				break;
			case MotionEvent.ACTION_UP:
				// A release is reported only after a down was seen. No event is consumed here,
				// since super decides interception.
				if (touching) {
					touching = false;
					if (touchListener != null) {
						touchListener.onTouchRelease();
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}

	public boolean isTouching() {
		return touching;
	}

}
