// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served: JitPack only). Only what
// the app calls, with the library's (2.x) names.
package com.github.mikephil.charting.components;

/** What the x and y axes share: their line, grid lines and labels. */
public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }
}
