/*
 * Linear layout that paints a drawable on top of its children, sized to the view and following the
 * view's drawable state. The drawable comes from the overlay attribute or falls back to
 * R.drawable.overlay. dispatchDraw draws it after the children so it covers them.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;


/**
 * {@link LinearLayout} that draws a stateful overlay drawable over its children.
 */
public class OverlayLinearLayout extends LinearLayout {

	private Drawable overlay;

	public OverlayLinearLayout(Context context) {
		super(context);
		// Without attributes, the default overlay is always used.
		setOverlay(getResources().getDrawable(R.drawable.overlay));
	}

	public OverlayLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayLinearLayout);
		try {
			Drawable d = a.getDrawable(R.styleable.OverlayLinearLayout_overlay);
			if (d == null) {
				d = getResources().getDrawable(R.drawable.overlay);
			}
			setOverlay(d);
		} finally {
			a.recycle();
		}
	}

	public void setOverlay(Drawable d) {
		// Null or the same drawable is ignored, so overlay is never set to null here; bounds and
		// state are applied only in onSizeChanged and drawableStateChanged.
		if (overlay != d && d != null) {
			overlay = d;
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Copies the view's state, such as pressed or focused, onto the overlay and redraws so the
		// change shows.
		overlay.setState(getDrawableState());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds follow the view size, so the overlay covers the whole layout.
		overlay.setBounds(0, 0, w, h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		overlay.draw(canvas);
	}

}
