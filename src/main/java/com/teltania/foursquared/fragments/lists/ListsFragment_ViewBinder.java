/*
 * Binds a ListsFragment by reading Resources from the finder's context for the source, then
 * returning a new ListsFragmentBinding, built with target, finder, source and those resources, as
 * the Unbinder.
 */
package com.teltania.foursquared.fragments.lists;

import android.content.res.Resources;

import butterknife.Unbinder;

public final class ListsFragment_ViewBinder implements butterknife.internal.ViewBinder<ListsFragment> {
    @java.lang.Override
    public Unbinder bind(final butterknife.internal.Finder finder, final ListsFragment target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new ListsFragmentBinding<>(target, finder, source, res);
    }
}
