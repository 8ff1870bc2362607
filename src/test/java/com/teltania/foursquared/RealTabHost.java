package com.teltania.foursquared;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Named in robolectric.properties in place of Robolectric's own TabHost shadow, which keeps the tabs in a
 * list of its own and adds each tab's indicator to the TabHost instead of its TabWidget. These shadows
 * implement nothing, so the platform's TabHost and TabSpec run as on a device: the indicators are drawn in
 * the tab bar and a tap on one switches tabs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
