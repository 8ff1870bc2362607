/*
 * Returns a TipListViewHolderUnbinder built from the list holder, the finder and the source as the
 * Unbinder for this binding.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipListsRecyclerAdapter$TipListViewHolder_ViewBinder implements ViewBinder<TipListsRecyclerAdapter.TipListViewHolder> {
    @Override
    public Unbinder bind(Finder finder, TipListsRecyclerAdapter.TipListViewHolder target, Object source)
    {
        return new TipListViewHolderUnbinder<>(target, finder, source);
    }
}
