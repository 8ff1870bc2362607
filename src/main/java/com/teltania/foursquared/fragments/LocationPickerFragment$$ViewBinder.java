/*
 * Binds the fragment's lvLocations field to the required view with id android.R.id.list, so
 * binding fails when that view is missing.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class LocationPickerFragment$$ViewBinder<T extends com.teltania.foursquared.fragments.LocationPickerFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'lvLocations'");
    target.lvLocations = finder.castView(view, android.R.id.list, "field 'lvLocations'");
  }

  /**
   * Clears the field so the fragment drops its reference to the list view.
   */
  @Override public void unbind(T target) {
    target.lvLocations = null;
  }
}
