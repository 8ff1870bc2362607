/*
 * The constructor finds the required SimilarVenuesView by id in source and assigns it to the
 * holder's vwSimilarVenues field. unbind nulls that field and then its own target reference, so a
 * second unbind throws IllegalStateException.
 */
package com.teltania.foursquared.providers;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.SimilarVenuesView;

// The view binding of SimilarVenuesProvider.SimilarVenuesHolder, in the form of the generated Butter Knife unbinders.
public class SimilarVenuesHolder_Unbinder<T extends SimilarVenuesProvider.SimilarVenuesHolder> implements Unbinder {
  protected T target;

  public SimilarVenuesHolder_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.vwSimilarVenues = finder.findRequiredViewAsType(source, R.id.vwSimilarVenues, "field 'vwSimilarVenues'", SimilarVenuesView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vwSimilarVenues = null;

    // The null target is what the check at the top of unbind tests for.
    this.target = null;
  }
}
