/*
 * Fills the search fragment's toolbar row and its query and location boxes from a view tree, and
 * nulls them again on unbind; one instance serves one target.
 */
package com.teltania.foursquared.fragments.search;

import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ExploreSearchView;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  public SearchFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name goes into that error.
    target.mToolbarContainer = finder.findRequiredViewAsType(source, R.id.flSearchContainer, "field 'mToolbarContainer'", LinearLayout.class);
    target.mExploreSearchView = finder.findRequiredViewAsType(source, R.id.esvQuery, "field 'mExploreSearchView'", ExploreSearchView.class);
    target.mLocationSearchView = finder.findRequiredViewAsType(source, R.id.esvLocation, "field 'mLocationSearchView'", ExploreSearchView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarContainer = null;
    target.mExploreSearchView = null;
    target.mLocationSearchView = null;

    this.target = null;
  }
}
