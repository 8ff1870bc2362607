/*
 * Tints its image with a color state list read from the view's attributes, or from
 * generic_overlay_selector_colors when none is given. Whenever the drawable state changes, such as
 * on press or focus, the color for the current state is set as the color filter. A list that is
 * not stateful is not applied by this code.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.Styleables;

/**
 * ImageView that lets you set a color state list to enable dynamic tints.
 */
public class TintedImageView extends ImageView {

    private ColorStateList tint;

    public TintedImageView(Context context) {
        this(context, null);
    }

    public TintedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.TINTED_IMAGE_VIEW);
        try {
            tint = array.getColorStateList(0);
        } finally {
            array.recycle();
        }
        if (tint == null) {
            tint = getResources().getColorStateList(R.color.generic_overlay_selector_colors);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (tint != null && tint.isStateful()) {
            applyTint();
        }
    }

    private void applyTint() {
        // If no entry matches the current state, the default of 0 (fully transparent) is used as
        // the filter color.
        int tintColor = tint.getColorForState(getDrawableState(), 0);
        setColorFilter(tintColor);
    }
}
