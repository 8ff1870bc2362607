// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served: JitPack only). Only what
// the app calls, with the library's (2.x) names.
package com.github.mikephil.charting.components;

/** The chart's legend of data set labels. */
public class Legend extends ComponentBase {
}
