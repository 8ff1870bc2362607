package com.teltania.foursquared.graphics;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * An icon to sit beside text as a compound drawable, with a gap (in dp) between icon and text.
 */
public class CompoundIconDrawable extends InsetDrawable {

    public CompoundIconDrawable(Drawable icon, int gapDp) {
        super(icon, 0, 0, Math.round(gapDp * Resources.getSystem().getDisplayMetrics().density), 0);
    }
}
