/*
 * Builds the header row holder's binding from the target, finder and source, returning it as the
 * Unbinder so the caller can later release the bound views.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsRecyclerAdapter$HeaderViewHolder_ViewBinder
        implements ViewBinder<VenueTipsRecyclerAdapter.HeaderViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VenueTipsRecyclerAdapter.HeaderViewHolder target, Object source) {
        return new VenueTipsRecyclerAdapter$HeaderViewHolder_ViewBinding<>(target, finder, source);
    }
}
