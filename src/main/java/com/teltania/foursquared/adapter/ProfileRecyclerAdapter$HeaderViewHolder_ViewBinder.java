package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileRecyclerAdapter$HeaderViewHolder_ViewBinder implements ViewBinder<ProfileRecyclerAdapter.HeaderViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ProfileRecyclerAdapter.HeaderViewHolder paramHeaderViewHolder, Object paramObject)
    {
        // Returns a HeaderViewHolderUnbinder built from the holder, finder and source as the
        // Unbinder.
        return new HeaderViewHolderUnbinder<>(paramHeaderViewHolder, finder, paramObject);
    }
}
