/*
 * Creates the binding for the attribution logo row holder from the target, the finder and the
 * source, and returns it as the Unbinder the caller later uses to release the views.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsRecyclerAdapter$AttributionLogoViewHolder_ViewBinder
        implements ViewBinder<VenueTipsRecyclerAdapter.AttributionLogoViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VenueTipsRecyclerAdapter.AttributionLogoViewHolder target, Object source) {
        return new VenueTipsRecyclerAdapter$AttributionLogoViewHolder_ViewBinding<>(target, finder, source);
    }
}
