// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served: JitPack only). Only what
// the app calls, with the library's (2.x) names.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The x labels of a bar chart and its data sets. */
public class BarData {

    private final List<String> mXVals;
    private final List<BarDataSet> mDataSets = new ArrayList<>();

    public BarData(List<String> xVals, BarDataSet dataSet) {
        mXVals = xVals == null ? Collections.<String>emptyList() : xVals;
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public float getYMax() {
        float max = 0f;
        for (BarDataSet set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }
}
