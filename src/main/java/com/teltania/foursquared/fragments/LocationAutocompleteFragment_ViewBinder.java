/*
 * Binds a LocationAutocompleteFragment by building its ViewBinding from the given finder and
 * source, and returns that binding as the Unbinder.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationAutocompleteFragment_ViewBinder implements ViewBinder<LocationAutocompleteFragment> {

    @Override
    public Unbinder bind(Finder finder, LocationAutocompleteFragment target, Object source) {
        return new LocationAutocompleteFragment_ViewBinding<LocationAutocompleteFragment>(target, finder, source);
    }
}
