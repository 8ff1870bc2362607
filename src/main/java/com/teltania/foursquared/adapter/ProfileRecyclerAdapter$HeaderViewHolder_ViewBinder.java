/*
 * Returns a HeaderViewHolderUnbinder built from the profile header holder, the finder and the
 * source as the Unbinder for this binding.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileRecyclerAdapter$HeaderViewHolder_ViewBinder implements ViewBinder<ProfileRecyclerAdapter.HeaderViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ProfileRecyclerAdapter.HeaderViewHolder target, Object source)
    {
        return new HeaderViewHolderUnbinder<>(target, finder, source);
    }
}
