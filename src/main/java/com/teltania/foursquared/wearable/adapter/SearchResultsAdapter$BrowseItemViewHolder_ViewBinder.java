package com.teltania.foursquared.wearable.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry for BrowseItemViewHolder. The view lookup happens in
 * BrowseItemViewHolderUnbinder.
 */
public final class SearchResultsAdapter$BrowseItemViewHolder_ViewBinder implements ViewBinder<SearchResultsAdapter.BrowseItemViewHolder> {
  @Override public Unbinder bind(Finder finder, SearchResultsAdapter.BrowseItemViewHolder target, Object source) {
    return new BrowseItemViewHolderUnbinder<>(target, finder, source);
  }
}
