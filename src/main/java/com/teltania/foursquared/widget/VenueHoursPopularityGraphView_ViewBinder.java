/*
 * ButterKnife binder for VenueHoursPopularityGraphView: bind returns a new
 * VenueHoursPopularityGraphView_Unbinder built from the given target, finder and source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueHoursPopularityGraphView_ViewBinder
        implements ViewBinder<VenueHoursPopularityGraphView> {
    @Override
    public Unbinder bind(Finder finder, VenueHoursPopularityGraphView target,
            Object source) {
        return new VenueHoursPopularityGraphView_Unbinder(
                target, finder, source);
    }
}
