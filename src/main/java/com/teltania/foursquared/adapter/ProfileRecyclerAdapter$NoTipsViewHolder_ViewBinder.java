/*
 * Returns a NoTipsViewHolderUnbinder built from the no-tips holder, the finder and the source as
 * the Unbinder for this binding.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileRecyclerAdapter$NoTipsViewHolder_ViewBinder implements ViewBinder<ProfileRecyclerAdapter.NoTipsViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ProfileRecyclerAdapter.NoTipsViewHolder target, Object source)
    {
        return new NoTipsViewHolderUnbinder<>(target, finder, source);
    }
}
