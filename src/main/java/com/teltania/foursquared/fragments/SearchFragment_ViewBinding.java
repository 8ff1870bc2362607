/*
 * Binds the search box container, the content frame and the two SearchBoxView fields, explore and
 * location, of a SearchFragment, and sets them back to null on unbind. The ids come from the
 * com.ixtaren.common R class; a missing id or a view of the wrong type makes the constructor
 * throw, naming the field.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.SearchBoxView;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  public SearchFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.searchBoxes = finder.findRequiredViewAsType(source, R.id.searchBoxes, "field 'searchBoxes'", LinearLayout.class);
    target.searchContents = finder.findRequiredViewAsType(source, R.id.searchContents, "field 'searchContents'", FrameLayout.class);
    target.exploreSearchView = finder.findRequiredViewAsType(source, R.id.exploreSearchView, "field 'exploreSearchView'", SearchBoxView.class);
    target.locationSearchView = finder.findRequiredViewAsType(source, R.id.locationSearchView, "field 'locationSearchView'", SearchBoxView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is cleared at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBoxes = null;
    target.searchContents = null;
    target.exploreSearchView = null;
    target.locationSearchView = null;

    this.target = null;
  }
}
