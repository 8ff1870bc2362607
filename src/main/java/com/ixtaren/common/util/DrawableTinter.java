package com.ixtaren.common.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Tints a drawable in place with a colour resource.
 */
public final class DrawableTinter {

    private DrawableTinter() {
    }

    public static void tint(Context context, int colorRes, Drawable drawable) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        }
    }
}
