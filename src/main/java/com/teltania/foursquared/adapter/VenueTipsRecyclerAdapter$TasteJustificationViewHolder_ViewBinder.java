/*
 * Creates the taste justification row holder's binding from the target, the finder and the source
 * view, and returns it as the Unbinder used to release those views later.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsRecyclerAdapter$TasteJustificationViewHolder_ViewBinder
        implements ViewBinder<VenueTipsRecyclerAdapter.TasteJustificationViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VenueTipsRecyclerAdapter.TasteJustificationViewHolder target, Object source) {
        return new VenueTipsRecyclerAdapter$TasteJustificationViewHolder_ViewBinding<>(target, finder, source);
    }
}
