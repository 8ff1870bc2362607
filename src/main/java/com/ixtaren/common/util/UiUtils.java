package com.ixtaren.common.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Small view helpers: drawables, dp sizes and shapes.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int dpToPx(int dp) {
        return DimensionUtil.dpToPx(dp);
    }

    /** The circle (or oval) filling a width × height box. */
    public static Path createCirclePath(int width, int height) {
        Path path = new Path();
        path.addOval(0, 0, width, height, Path.Direction.CW);
        return path;
    }
}
