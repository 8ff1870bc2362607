package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * No lookups happen here; each bind call builds a fresh unbinder from the target, finder and
 * source.
 */
public final class UpsellLensView_ViewBinder implements ViewBinder<com.teltania.foursquared.widget.UpsellLensView> {

    public UpsellLensView_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, com.teltania.foursquared.widget.UpsellLensView target, Object source) {
        return new com.teltania.foursquared.widget.UpsellLensViewUnbinder<>(target, finder, source);
    }
}
