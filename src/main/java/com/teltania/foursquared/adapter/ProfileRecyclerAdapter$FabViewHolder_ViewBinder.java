/*
 * Returns a FilterBarLayoutListeners object built from the follow-button holder, the finder and
 * the source as the Unbinder for this binding.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileRecyclerAdapter$FabViewHolder_ViewBinder implements ViewBinder<ProfileRecyclerAdapter.FabViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ProfileRecyclerAdapter.FabViewHolder target, Object source)
    {
        return new FilterBarLayoutListeners<>(target, finder, source);
    }
}
