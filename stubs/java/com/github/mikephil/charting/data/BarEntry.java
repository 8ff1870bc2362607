// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served: JitPack only). Only what
// the app calls, with the library's (2.x) names.
package com.github.mikephil.charting.data;

/** One bar: its value and the x index it stands at. */
public class BarEntry {

    private final float mVal;
    private final int mXIndex;

    public BarEntry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
