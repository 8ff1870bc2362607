/*
 * Draws an optional overlay drawable on top of the image and keeps it in step with the view. draw
 * paints it last, the state and hotspot hooks forward touch feedback, and the measure and size
 * hooks stretch it over the whole view. verifyDrawable lets it redraw, and setImageForeground
 * attaches and detaches its callback, so the field should change only through that setter.
 */
package com.ixtaren.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtaren.common.R;

/**
 * ImageView that allows for a stateful overlay drawable without resorting
 * to a FrameLayout and two Views.
 */
public class ForegroundImageView extends ImageView {
    private Drawable foreground;

    public ForegroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        // Painting after super.draw puts the overlay above everything the superclass paints.
        super.draw(canvas);
        if (foreground != null) {
            foreground.draw(canvas);
        }
    }

    @TargetApi(21)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foreground != null && foreground.isStateful()) {
            // Only stateful drawables are updated, so a plain color or bitmap foreground is left
            // alone.
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (foreground != null) {
            // Bounds are set here from the measured size and again in onSizeChanged, always from
            // the origin and ignoring padding; a 120 by 80 view gives bounds 0,0,120,80.
            foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foreground != null) {
            foreground.setBounds(0, 0, w, h);
            invalidate();
        }
    }

    /**
     * Sets the foreground drawable for this view. This will do the usual
     * drawable callback and state negotiations but will not cause the view
     * to be padded. Pass in null to remove a foreground drawable.
     * @param drawable The drawable to set as the foreground.
     */
    public void setImageForeground(Drawable drawable) {
        if (foreground == drawable) {
            return;
        }

        if (foreground != null) {
            // The old drawable is detached and its scheduled frames cancelled before the field
            // changes, otherwise it would keep invalidating this view.
            foreground.setCallback(null);
            unscheduleDrawable(foreground);
        }

        foreground = drawable;

        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                // A new stateful drawable takes the current pressed or focused state at once
                // instead of waiting for the next state change.
                drawable.setState(getDrawableState());
            }
        }

        requestLayout();
        invalidate();
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.ForegroundImageView);
        Drawable fore = a.getDrawable(R.styleable.ForegroundImageView_android_foreground);
        if (fore != null) {
            setImageForeground(fore);
        }
        a.recycle();
    }

    public void setImageForegroundResource(int resId) {
        setImageForeground(getContext().getResources().getDrawable(resId));
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without the foreground check, invalidations and animation frames coming from the overlay
        // would be rejected and it would not redraw.
        return super.verifyDrawable(who) || (who == foreground);
    }
}
