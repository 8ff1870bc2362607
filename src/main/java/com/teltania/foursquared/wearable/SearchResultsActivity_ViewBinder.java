/*
 * Implements ButterKnife's ViewBinder for SearchResultsActivity: bind returns a
 * SearchResultsActivityUnbinder made from the target activity, the finder and the source object.
 */
package com.teltania.foursquared.wearable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultsActivity_ViewBinder implements ViewBinder<SearchResultsActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchResultsActivity target, Object source) {
    return new SearchResultsActivityUnbinder<>(target, finder, source);
  }
}
