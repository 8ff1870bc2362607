/*
 * Binds an OpinionatorLatLngView's MapView and OpinionatorSingleSelectionView by id in the
 * constructor. unbind nulls both and marks the binding spent, so a second unbind throws
 * IllegalStateException.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.google.android.gms.maps.MapView;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class OpinionatorLatLngView_ViewBinding<T extends OpinionatorLatLngView> implements Unbinder {
  protected T target;

  public OpinionatorLatLngView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups throw if the id is missing from source or if the view is not of the named
    // class.
    target.mvMapView = finder.findRequiredViewAsType(source, R.id.mvMapView, "field 'mvMapView'", MapView.class);
    target.ossvSingleSelectionView = finder.findRequiredViewAsType(source, R.id.ossvSingleSelectionView, "field 'ossvSingleSelectionView'", OpinionatorSingleSelectionView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mvMapView = null;
    target.ossvSingleSelectionView = null;

    this.target = null;
  }
}
