/*
 * Wires the venue list screen's toolbar, recycler and progress bar into the fragment's fields, and
 * clears them again on unbind. The constructor finds each view by id in source and casts it,
 * throwing when one is missing or of another type. unbind nulls the same fields and works once
 * only, because it sets target to null.
 */
package com.teltania.foursquared.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class FixedVenueListFragment_ViewBinding<T extends FixedVenueListFragment> implements Unbinder {
  protected T target;

  public FixedVenueListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.tbHeader = finder.findRequiredViewAsType(source, R.id.tbHeader, "field 'tbHeader'", Toolbar.class);
    target.rvVenues = finder.findRequiredViewAsType(source, R.id.rvVenues, "field 'rvVenues'", RecyclerView.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbHeader = null;
    target.rvVenues = null;
    target.pbProgress = null;

    this.target = null;
  }
}
