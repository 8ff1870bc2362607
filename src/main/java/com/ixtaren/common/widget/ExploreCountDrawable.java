/*
 * Every setter stores its value and calls invalidateSelf, so any change repaints the badge. draw
 * fills a circle over the shorter side of the bounds, then writes the text centred horizontally by
 * Align.CENTER and vertically by its measured bounds. The reported size is what setWidth and
 * setHeight stored. Alpha and the colour filter go to both the circle and the text paints.
 */
package com.ixtaren.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A round badge of one colour with a short text (a count) in its middle.
 */
public class ExploreCountDrawable extends Drawable {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * Text starts empty and setText turns null into "", so the measuring in draw always has a
     * string.
     */
    private String text = "";
    private int width;
    private int height;

    public ExploreCountDrawable() {
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWidth(int width) {
        this.width = width;
        invalidateSelf();
    }

    public void setHeight(int height) {
        this.height = height;
        invalidateSelf();
    }

    public void setTextSize(float textSizePx) {
        textPaint.setTextSize(textSizePx);
        invalidateSelf();
    }

    /**
     * The badge's colour.
     */
    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidateSelf();
    }

    /**
     * The text, its typeface style (Typeface.BOLD, ...) and its colour.
     */
    public void setText(String text, int typefaceStyle, int textColor) {
        this.text = text != null ? text : "";
        // The style is one of the Typeface constants, applied to the default typeface.
        textPaint.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        textPaint.setColor(textColor);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The radius is half the shorter side: 30 by 20 bounds give radius 10.
        canvas.drawCircle(cx, cy, Math.min(bounds.width(), bounds.height()) / 2f, circlePaint);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The baseline moves down by half the inked height of the current text, for example by 6
        // when the glyphs measure 12 tall. The centring therefore depends on the actual glyphs.
        // Empty text measures zero and draws nothing.
        canvas.drawText(text, cx, cy + textBounds.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
