/*
 * Looks up the header toolbar, venue list and loading bar of the top picks screen and stores them
 * on the fragment; unbind nulls all three and the target.
 */
package com.teltania.foursquared.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class TopPicksGeoListFragment_Unbinder<T extends TopPicksGeoListFragment> implements Unbinder {
  protected T target;

  public TopPicksGeoListFragment_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup fails at once if its id is missing from the inflated layout or has another view
    // type.
    target.tbHeader = finder.findRequiredViewAsType(source, R.id.tbHeader_toplevel_actionbar, "field 'tbHeader'", Toolbar.class);
    target.rvVenues = finder.findRequiredViewAsType(source, R.id.rvVenues_toppicksgeolist_fragment, "field 'rvVenues'", RecyclerView.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pb_loading_list, "field 'pbProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbHeader = null;
    target.rvVenues = null;
    target.pbProgress = null;

    // Clearing the target makes any later unbind throw.
    this.target = null;
  }
}
