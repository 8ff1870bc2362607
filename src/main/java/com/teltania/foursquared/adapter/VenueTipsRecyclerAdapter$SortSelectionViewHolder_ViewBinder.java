/*
 * Creates the sort selection holder's binding. Unlike the other holder binders, it first gets the
 * context of the source through the finder and also hands over that context's Resources and Theme,
 * because this holder has colour fields to fill as well as views.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipsRecyclerAdapter$SortSelectionViewHolder_ViewBinder
        implements ViewBinder<VenueTipsRecyclerAdapter.SortSelectionViewHolder> {
    @Override
    public Unbinder bind(Finder finder, VenueTipsRecyclerAdapter.SortSelectionViewHolder target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        return new VenueTipsRecyclerAdapter$SortSelectionViewHolder_ViewBinding<>(target, finder, source, res, theme);
    }
}
