/*
 * Builds the taste pile row holder's binding from the target, finder and source, and returns it as
 * the Unbinder that can later release the bound views.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsRecyclerAdapter$TastePileViewHolder_ViewBinder
        implements ViewBinder<VenueTipsRecyclerAdapter.TastePileViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VenueTipsRecyclerAdapter.TastePileViewHolder target, Object source) {
        return new VenueTipsRecyclerAdapter$TastePileViewHolder_ViewBinding<>(target, finder, source);
    }
}
