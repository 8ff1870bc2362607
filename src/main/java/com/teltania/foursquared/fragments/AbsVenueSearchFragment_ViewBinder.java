/*
 * When ButterKnife binds an AbsVenueSearchFragment, this returns a VenueUnbinder built from the
 * fragment, the finder and the view source as the Unbinder.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AbsVenueSearchFragment_ViewBinder implements ViewBinder<AbsVenueSearchFragment> {

    @Override
    public Unbinder bind(Finder finder, AbsVenueSearchFragment absVenueSearchFragment, Object source) {
        return new VenueUnbinder<>(absVenueSearchFragment, finder, source);
    }
}
