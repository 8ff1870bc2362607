/*
 * Applies a typeface chosen by the caller to a span, in both measuring and drawing. Bold or italic
 * that the previous typeface had, but the new one lacks, is imitated.
 */
package com.ixtaren.common.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FoursquareTypefaceSpan extends TypefaceSpan {
    private Typeface typeface;

    public FoursquareTypefaceSpan(Typeface typeface) {
        super("sans-serif");

        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyFont(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFont(paint, typeface);
    }

    private static void applyFont(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps only the style bits the old typeface had that tf lacks. An old BOLD_ITALIC (3)
        // over a NORMAL tf gives 3, so fake bold and skew both apply. An old BOLD over a BOLD tf
        // gives 0.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
