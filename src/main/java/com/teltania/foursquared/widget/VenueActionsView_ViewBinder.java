package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * No lookups happen here; each bind call builds a fresh unbinder from the target, finder and
 * source.
 */
public final class VenueActionsView_ViewBinder implements ViewBinder<com.teltania.foursquared.widget.VenueActionsView> {

    public VenueActionsView_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, com.teltania.foursquared.widget.VenueActionsView target, Object source) {
        return new com.teltania.foursquared.widget.VenueActionsViewUnbinder<>(target, finder, source);
    }
}
