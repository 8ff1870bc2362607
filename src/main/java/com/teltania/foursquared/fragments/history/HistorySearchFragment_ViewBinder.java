/*
 * Implements ButterKnife's ViewBinder for HistorySearchFragment. It wraps the finder, the target
 * and the source in a new SearchFragmentBinder and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistorySearchFragment_ViewBinder implements ViewBinder<HistorySearchFragment> {
  @Override
  public Unbinder bind(final Finder finder, final HistorySearchFragment target,
      Object source) {
    return new SearchFragmentBinder<>(target, finder, source);
  }
}
