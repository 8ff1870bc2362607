/*
 * Span that draws its text in the icon typeface from FontManager and, unless built with -1 or with
 * no argument, in a fixed color. Both the draw and the measure pass set the typeface, so measured
 * widths match what is drawn.
 */
package com.ixtaren.core.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.ixtaren.core.common.FontManager;

public class FoursquareIconSpan extends android.text.style.TypefaceSpan {
    private int color;

    public FoursquareIconSpan() {
        super("sans-serif");
        this.color = -1;
    }

    public FoursquareIconSpan(final int color) {
        super("sans-serif");
        this.color = color;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        applyTypeface(ds, FontManager.get().getIconTypeface());
        if (color != -1) {
            ds.setColor(color);
        }
    }

    @Override
    public void updateMeasureState(final TextPaint ds) {
        applyTypeface(ds, FontManager.get().getIconTypeface());
        if (color != -1) {
            ds.setColor(color);
        }
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // fake holds the styles the current paint asks for that tf lacks. For example, old
        // BOLD_ITALIC (3) over tf NORMAL (0) gives 3, so bold is simulated with fake bold text and
        // italic with a -0.25 skew.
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
