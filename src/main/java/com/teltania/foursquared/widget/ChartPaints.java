/*
 * Holds the three Paint objects for a popularity chart's tick lines and hour labels. It has one
 * shared instance whose sizes are fixed from the screen metrics when the class loads.
 */
package com.teltania.foursquared.widget;

import android.graphics.Color;
import android.graphics.Paint;

import com.teltania.foursquared.App;

/**
 * Paints of a popularity chart's ticks and hour labels.
 */
public final class ChartPaints {

    /**
     * This instance is built on first use of the class, so App.getInstance() must already return
     * the app. Every chart shares these Paint objects, so changing one of them changes all charts.
     */
    public static final ChartPaints DEFAULT = new ChartPaints();

    private final Paint majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ChartPaints() {
        // Stroke widths are 1dp in pixels; for example, a density of 2 gives 2px lines.
        float density = App.getInstance().getResources().getDisplayMetrics().density;
        majorTickPaint.setColor(Color.rgb(0xBA, 0xBA, 0xBA));
        majorTickPaint.setStrokeWidth(density);
        minorTickPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        minorTickPaint.setStrokeWidth(density);
        labelPaint.setColor(Color.rgb(0x8E, 0x8E, 0x93));
        // The size is 11sp, so it follows the user's font scale. For example, a scaledDensity of
        // 2.2 gives 24.2px text.
        labelPaint.setTextSize(11 * App.getInstance().getResources().getDisplayMetrics().scaledDensity);
        // With centred text, a label's drawing x is its tick's x rather than its left edge.
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint majorTickPaint() {
        return majorTickPaint;
    }

    public Paint minorTickPaint() {
        return minorTickPaint;
    }

    public Paint labelPaint() {
        return labelPaint;
    }
}
