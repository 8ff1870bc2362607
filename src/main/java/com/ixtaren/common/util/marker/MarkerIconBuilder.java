package com.ixtaren.common.util.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws a map marker icon: the pin drawable, with the category icon (when set) inside the pin's
 * round head.
 */
public class MarkerIconBuilder {

    /** Share of the pin's width the category icon takes. */
    private static final float ICON_SCALE = 0.6f;

    private final Drawable pin;
    private Drawable categoryIcon;

    public MarkerIconBuilder(Context context, int pinDrawableRes) {
        this.pin = context.getResources().getDrawable(pinDrawableRes).mutate();
    }

    public MarkerIconBuilder setCategoryIcon(Drawable categoryIcon) {
        this.categoryIcon = categoryIcon;
        return this;
    }

    /**
     * A new bitmap of the pin's size; a pin without an intrinsic size is drawn 1 x 1.
     */
    public Bitmap build() {
        int width = Math.max(pin.getIntrinsicWidth(), 1);
        int height = Math.max(pin.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pin.setBounds(0, 0, width, height);
        pin.draw(canvas);
        if (categoryIcon != null) {
            // The head of the pin is the square at its top: the icon is centred in it.
            int size = (int) (width * ICON_SCALE);
            int left = (width - size) / 2;
            int top = (width - size) / 2;
            categoryIcon.setBounds(left, top, left + size, top + size);
            categoryIcon.draw(canvas);
        }
        return bitmap;
    }
}
