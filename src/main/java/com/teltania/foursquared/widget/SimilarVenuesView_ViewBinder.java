package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Implements ViewBinder for SimilarVenuesView by returning a SimilarVenuesViewUnbinder built from
 * the target, finder and source.
 */
public final class SimilarVenuesView_ViewBinder implements ViewBinder<SimilarVenuesView> {
  @Override
  public Unbinder bind(Finder finder, SimilarVenuesView target, Object source) {
    return new SimilarVenuesViewUnbinder<>(target, finder, source);
  }
}
