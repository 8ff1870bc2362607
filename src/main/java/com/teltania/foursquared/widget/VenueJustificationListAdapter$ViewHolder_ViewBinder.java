/*
 * ButterKnife binder for the nested VenueJustificationListAdapter.ViewHolder: bind returns a new
 * VenueJustificationListAdapter_ViewHolder_Unbinder built from the given target, finder and
 * source.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueJustificationListAdapter$ViewHolder_ViewBinder
        implements ViewBinder<VenueJustificationListAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder,
            VenueJustificationListAdapter.ViewHolder target, Object source) {
        return new VenueJustificationListAdapter_ViewHolder_Unbinder(
                target, finder, source);
    }
}
