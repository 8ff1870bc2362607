package com.ixtaren.common.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text with the given number of pixels of space on each side, for example around a
 * separator dot.
 */
public class SpacingSpan extends ReplacementSpan {

    private final int spacing;

    public SpacingSpan(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end)) + 2 * spacing;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x + spacing, y, paint);
    }
}
