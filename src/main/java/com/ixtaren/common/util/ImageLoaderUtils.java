package com.ixtaren.common.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Tinting of icons and image views with a colour, and plain colour placeholders. Colours given
 * with a Context are resource ids; the others are colour values.
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    /**
     * Tints the drawable (mutated, so other users of the same resource keep their colour).
     * Null drawables are ignored.
     */
    public static void tint(int color, Drawable drawable) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void tintWithColor(int color, Drawable drawable) {
        tint(color, drawable);
    }

    public static void tintDrawable(int color, Drawable drawable) {
        tint(color, drawable);
    }

    public static void tintDrawable(Context context, int colorResId, Drawable drawable) {
        tint(ContextCompat.getColor(context, colorResId), drawable);
    }

    public static void tint(Context context, int colorResId, Drawable drawable) {
        tintDrawable(context, colorResId, drawable);
    }

    /**
     * Removes any tint from the drawable.
     */
    public static void clearTint(Drawable drawable) {
        if (drawable != null) {
            drawable.mutate().clearColorFilter();
        }
    }

    /**
     * Tints what the image view shows.
     */
    public static void tint(Context context, int colorResId, ImageView view) {
        if (view != null) {
            view.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void tintImage(Context context, int colorResId, ImageView view) {
        tint(context, colorResId, view);
    }

    public static void tintImageView(Context context, int colorResId, ImageView view) {
        tint(context, colorResId, view);
    }

    public static void applyTint(Context context, int colorResId, ImageView view) {
        tint(context, colorResId, view);
    }

    /**
     * Fills the image view with the colour while its picture is not there.
     */
    public static void loadPlaceholder(Context context, int colorResId, ImageView view) {
        if (view != null) {
            view.setImageDrawable(new ColorDrawable(ContextCompat.getColor(context, colorResId)));
        }
    }
}
