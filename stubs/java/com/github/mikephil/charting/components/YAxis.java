// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served: JitPack only). Only what
// the app calls, with the library's (2.x) names.
package com.github.mikephil.charting.components;

/** A y axis of the chart; its maximum, when set, is the value that fills the chart's height. */
public class YAxis extends AxisBase {

    private boolean mDrawZeroLine = false;
    private float mAxisMaxValue = Float.NaN;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    /** NaN until setAxisMaxValue, when the largest value of the data is used. */
    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }
}
