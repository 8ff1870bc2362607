package com.ixtaren.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixtaren.common.R;

/**
 * The app's brand colour, and the size and drawable look-ups the branded screens use with it
 * (the same as DimensionUtil's).
 */
public final class Branding {

    private Branding() {
    }

    public static int getBrandColor(Context context) {
        return ContextCompat.getColor(context, R.color.batman_blue);
    }

    /**
     * A drawable of its own (mutated), so tinting it leaves other users of the resource alone.
     */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = DimensionUtil.getDrawable(context, resId);
        return drawable != null ? drawable.mutate() : null;
    }

    /**
     * The "ad" mark next to a sponsored item, in the brand colour.
     */
    public static void styleAdLogo(TextView textView, Context context) {
        textView.setTextColor(getBrandColor(context));
    }

    public static int dpToPx(int dp) {
        return DimensionUtil.dpToPx(dp);
    }
}
