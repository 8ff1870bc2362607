/*
 * A span that applies a given Typeface to both the draw paint and the measure paint, so text is
 * measured with the same face it is drawn in. Styles the previous face had but the new one lacks
 * are simulated on the paint.
 */
package com.teltania.foursquared.widget;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    /**
     * Style bits on the old face that tf lacks are faked. Example: old BOLD_ITALIC (3) with a
     * plain tf (0) gives fakeStyle 3, so fake bold is set and a -0.25 skew imitates italic. With
     * an old style of 3 and a bold tf (1), 3 & ~1 = 2, so only italic is faked.
     */
    private static void applyStyle(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as style 0, so nothing is faked.
        int oldStyle = old == null ? 0 : old.getStyle();
        int fakeStyle = oldStyle & ~tf.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
