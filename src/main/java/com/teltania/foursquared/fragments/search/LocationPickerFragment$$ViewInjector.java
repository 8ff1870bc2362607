/*
 * Binds the fragment's lvLocations field to the view with the platform list id, failing with a
 * message naming that field if it is absent, and sets it back to null on reset.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife;

public class LocationPickerFragment$$ViewInjector<T extends LocationPickerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.lvLocations = finder.castView((View) finder.findRequiredView(source, android.R.id.list, "field 'lvLocations'"), android.R.id.list, "field 'lvLocations'");
  }

  @Override public void reset(T target) {
    target.lvLocations = null;
  }
}
