/*
 * Creates the ButterKnife binding for the drop-in adapter's row holder, passing on the target
 * holder, the finder and the source view, and returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueButtonSdkJustificationAdapter$ViewHolder_ViewBinder
        implements ViewBinder<VenueButtonSdkJustificationAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VenueButtonSdkJustificationAdapter.ViewHolder target, Object source) {
        return new VenueButtonSdkJustificationAdapter$ViewHolder_ViewBinding(target, finder, source);
    }
}
