/*
 * Deprecated RelativeLayout that draws an overlay selector across all its children, read from
 * android:foreground with a generic selector as fallback. Each draw pass paints the children first
 * and the overlay last, and touch state, hotspot and size changes are copied onto the drawable.
 */
package com.ixtaren.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixtaren.common.R;

@Deprecated
public class OverlayRelativeLayout extends RelativeLayout {
    private Drawable overlayDrawable;

    public OverlayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.OverlayRelativeLayout);
        try {
            Drawable overlay = typedArray.getDrawable(
                R.styleable.OverlayRelativeLayout_android_foreground);
            if (overlay == null) {
                // Falling back guarantees a drawable here, which every later hook uses directly.
                overlay = getResources().getDrawable(R.drawable.generic_overlay_selector);
            }
            setForeground(overlay);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painting after the children puts the overlay on top of them.
        overlayDrawable.draw(canvas);
    }

    @TargetApi(21)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        overlayDrawable.setHotspot(x, y);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        overlayDrawable.setState(getDrawableState());
        // With no callback set on the drawable, this invalidate is what makes a state change
        // visible.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay covers the full layout from the origin, so a 300 by 60 layout gives bounds
        // 0,0,300,60.
        overlayDrawable.setBounds(0, 0, w, h);
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Passing null or the current drawable does nothing, and the value is only stored, never
        // handed to the superclass.
        if (overlayDrawable == drawable || drawable == null) {
            return;
        }

        overlayDrawable = drawable;
    }
}
