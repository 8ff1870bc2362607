/*
 * Binds the venue list, progress bar, near-venue text and SearchBoxView shared by every
 * AbsVenueSearchFragment subclass, and nulls them all on unbind.
 */
package com.teltania.foursquared.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.SearchBoxView;

public class VenueUnbinder<T extends AbsVenueSearchFragment> implements Unbinder {
  protected T target;

  public VenueUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // The ids come from the common library's R, not the app's, so the layout used must carry these
    // ids from that library.
    target.rvVenues = finder.findRequiredViewAsType(source, R.id.rvVenues, "field 'rvVenues'", RecyclerView.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.tvNearVenue = finder.findRequiredViewAsType(source, R.id.tvNearVenue, "field 'tvNearVenue'", TextView.class);
    target.esvQuery = finder.findRequiredViewAsType(source, R.id.esvQuery, "field 'esvQuery'", SearchBoxView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since the target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvVenues = null;
    target.pbProgress = null;
    target.tvNearVenue = null;
    target.esvQuery = null;

    this.target = null;
  }
}
