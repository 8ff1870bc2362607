/*
 * Returns a FilterButtonListeners object built from the detail holder, the finder and the source
 * as the Unbinder for this binding.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileRecyclerAdapter$DetailViewHolder_ViewBinder implements ViewBinder<ProfileRecyclerAdapter.DetailViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ProfileRecyclerAdapter.DetailViewHolder target, Object source)
    {
        return new FilterButtonListeners<>(target, finder, source);
    }
}
