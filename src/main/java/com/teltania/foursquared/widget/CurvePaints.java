/*
 * Holds the shared Paint objects for a popularity chart's two curve strokes and its translucent
 * shade over past time. The stroke widths are fixed from the screen density when the class first
 * loads.
 */
package com.teltania.foursquared.widget;

import android.graphics.Color;
import android.graphics.Paint;

import com.teltania.foursquared.App;

/**
 * Paints of a popularity chart's curves: the part up to now, the rest of the day, and the shade
 * over the time already past.
 */
public final class CurvePaints {

    /**
     * This is built on first use of the class and needs App.getInstance() to be ready then. All
     * charts share these Paint objects, so any change to them is global.
     */
    public static final CurvePaints DEFAULT = new CurvePaints();

    private final Paint primaryCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * There is no anti-alias flag, since this paint only fills an area rather than stroking a
     * curve.
     */
    private final Paint nowPaint = new Paint();

    private CurvePaints() {
        // Both curves are 2dp thick; for example, a density of 3 gives 6px.
        float strokeWidth = 2 * App.getInstance().getResources().getDisplayMetrics().density;
        primaryCurvePaint.setStyle(Paint.Style.STROKE);
        primaryCurvePaint.setStrokeWidth(strokeWidth);
        primaryCurvePaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        secondaryCurvePaint.setStyle(Paint.Style.STROKE);
        secondaryCurvePaint.setStrokeWidth(strokeWidth);
        secondaryCurvePaint.setColor(Color.rgb(0xBA, 0xBA, 0xBA));
        nowPaint.setStyle(Paint.Style.FILL);
        // An alpha of 0x1A is 26/255, about 10%, so the shaded past stays readable under the
        // curve.
        nowPaint.setColor(Color.argb(0x1A, 0x33, 0x33, 0x33));
    }

    public Paint primaryCurvePaint() {
        return primaryCurvePaint;
    }

    public Paint secondaryCurvePaint() {
        return secondaryCurvePaint;
    }

    public Paint nowPaint() {
        return nowPaint;
    }
}
