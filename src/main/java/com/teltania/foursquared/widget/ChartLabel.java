package com.teltania.foursquared.widget;

/**
 * One tick of a popularity chart: where it sits across the width (0..1) and its label, or null for
 * an unlabelled tick.
 */
public final class ChartLabel {
    private final float fraction;
    private final String label;

    public ChartLabel(float fraction, String label) {
        this.fraction = fraction;
        this.label = label;
    }

    public float fraction() {
        return fraction;
    }

    public String getLabel() {
        return label;
    }

    public CharSequence labelText() {
        return label;
    }
}
