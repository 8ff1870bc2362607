/*
 * Styles a span of text with the icon typeface from FontManager and can also recolor it. The draw
 * pass and the measure pass apply the same typeface, so measured widths match what is drawn. Bold
 * or italic that the paint already had, but the icon typeface lacks, is imitated with fake bold
 * and a skew.
 */
package com.ixtaren.common.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FoursquareIconSpan extends TypefaceSpan {
    /**
     * -1 means no color override. As an ARGB int, -1 is opaque white, so that color is treated the
     * same as no override.
     */
    private int color = -1;

    public FoursquareIconSpan() {
        // Both update methods are overridden and never call super, so this family name plays no
        // part in them.
        super("sans-serif");
    }

    public FoursquareIconSpan(int color) {
        super("sans-serif");

        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyFont(ds, FontManager.getInstance().getIconTypeface());

        if (color != -1) {
            ds.setColor(color);
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFont(paint, FontManager.getInstance().getIconTypeface());

        if (color != -1) {
            paint.setColor(color);
        }
    }

    private static void applyFont(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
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
