/*
 * Frame layout that lets its drawn content show only where a nine-patch mask is opaque. draw runs
 * the normal pass for background and children, then stretches the mask to the view bounds and
 * paints it with DST_IN, which keeps existing pixels scaled by the mask's alpha. The hardware
 * layer gives that blend an offscreen buffer holding just this view's content.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;


/**
 * Frame layout that reveals its children only within a region specified by a {@link NinePatchDrawable}.
 */
class MaskedFrameLayout extends FrameLayout {

	private NinePatchDrawable maskDrawable;
	
	public MaskedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskedFrameLayout, 0, 0);
		try {
			// The mask attribute must resolve to a nine-patch for this cast.
			maskDrawable = (NinePatchDrawable)a.getDrawable(R.styleable.MaskedFrameLayout_mask);
		} finally {
			a.recycle();
		}
		
		setWillNotDraw(false);				// clears android:willNotDraw so our draw gets called
		setLayerType(LAYER_TYPE_HARDWARE, null);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		maskDrawable.setBounds(0, 0, getWidth(), getHeight());
		// DST_IN is set on the mask's own paint, so the mask's alpha cuts into what was drawn
		// before it.
		maskDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		maskDrawable.draw(canvas);
	}
	
}
