/*
 * Creates the tip row holder's binding from the target, finder and source, and returns it as the
 * Unbinder for releasing the views later.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsRecyclerAdapter$TipViewHolder_ViewBinder
        implements ViewBinder<VenueTipsRecyclerAdapter.TipViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VenueTipsRecyclerAdapter.TipViewHolder target, Object source) {
        return new VenueTipsRecyclerAdapter$TipViewHolder_ViewBinding<>(target, finder, source);
    }
}
