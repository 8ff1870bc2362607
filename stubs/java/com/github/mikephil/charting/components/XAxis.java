// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served: JitPack only). Only what
// the app calls, with the library's (2.x) names.
package com.github.mikephil.charting.components;

/** The chart's x axis, with one label per x index. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
