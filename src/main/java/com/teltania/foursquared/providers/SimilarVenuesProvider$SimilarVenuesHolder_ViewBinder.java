/*
 * Butter Knife binder for SimilarVenuesProvider.SimilarVenuesHolder that passes the target, finder
 * and source to a new SimilarVenuesHolder_Unbinder and returns it.
 */
package com.teltania.foursquared.providers;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimilarVenuesProvider$SimilarVenuesHolder_ViewBinder implements ViewBinder<SimilarVenuesProvider.SimilarVenuesHolder> {
  @Override
  public Unbinder bind(Finder finder, SimilarVenuesProvider.SimilarVenuesHolder target, Object source) {
    return new SimilarVenuesHolder_Unbinder<>(target, finder, source);
  }
}
