/*
 * ButterKnife binder for VenueMapAndInfoContainerView: bind returns a new
 * VenueMapAndInfoContainerView_Unbinder with an inferred type argument, built from target, finder
 * and source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueMapAndInfoContainerView_ViewBinder
        implements ViewBinder<VenueMapAndInfoContainerView> {
    @Override
    public Unbinder bind(Finder finder, VenueMapAndInfoContainerView target,
            Object source) {
        return new VenueMapAndInfoContainerView_Unbinder<>(
                target, finder, source);
    }
}
