package com.teltania.foursquared.widget;

import android.graphics.PointF;

import java.util.List;

/**
 * What a popularity chart draws: the curve up to now (primary), the rest of the curve
 * (secondary), the point of the current time (null when the day is not today) and the ticks.
 * Point x values are fractions of the width, y values pixels from the chart top.
 */
public final class ChartData {
    private final List<PointF> primaryCurve;
    private final List<PointF> secondaryCurve;
    private final PointF nowPoint;
    private final List<ChartLabel> labels;

    public ChartData(List<PointF> primaryCurve, List<PointF> secondaryCurve, PointF nowPoint, List<ChartLabel> labels) {
        this.primaryCurve = primaryCurve;
        this.secondaryCurve = secondaryCurve;
        this.nowPoint = nowPoint;
        this.labels = labels;
    }

    public List<PointF> primaryCurve() {
        return primaryCurve;
    }

    public List<PointF> secondaryCurve() {
        return secondaryCurve;
    }

    public PointF nowPoint() {
        return nowPoint;
    }

    public List<ChartLabel> labels() {
        return labels;
    }
}
