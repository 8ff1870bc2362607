/*
 * Implements ButterKnife's ViewBinder for ListsCardView by returning a new ListsCardViewBinding,
 * built from the target, finder and source, as the Unbinder.
 */
package com.teltania.foursquared.fragments.lists;

import butterknife.Unbinder;

public final class ListsCardView_ViewBinder implements butterknife.internal.ViewBinder<ListsCardView> {
    @java.lang.Override
    public Unbinder bind(final butterknife.internal.Finder finder, final ListsCardView target, Object source) {
        return new ListsCardViewBinding<>(target, finder, source);
    }
}
