/*
 * ButterKnife binder for VenueHoursPopularityViewPager: bind returns a new
 * VenueHoursPopularityViewPager_Unbinder built from the given target, finder and source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueHoursPopularityViewPager_ViewBinder
        implements ViewBinder<VenueHoursPopularityViewPager> {
    @Override
    public Unbinder bind(Finder finder, VenueHoursPopularityViewPager target,
            Object source) {
        return new VenueHoursPopularityViewPager_Unbinder(
                target, finder, source);
    }
}
