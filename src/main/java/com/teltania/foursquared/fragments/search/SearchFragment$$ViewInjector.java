/*
 * Binds the search screen's three views from a layout into a SearchFragment's fields, and clears
 * them again. inject looks up each view by id with findRequiredView, then casts it to the field's
 * type. reset nulls the same fields, so the fragment stops holding those views.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class SearchFragment$$ViewInjector<T extends SearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field so that a missing id or a failed cast can be
    // reported against that field.
    view = (View) finder.findRequiredView(source, R.id.flSearchContainer, "field 'mToolbarContainer'");
    target.mToolbarContainer = finder.castView(view, R.id.flSearchContainer, "field 'mToolbarContainer'");
    view = (View) finder.findRequiredView(source, R.id.esvQuery, "field 'mExploreSearchView'");
    target.mExploreSearchView = finder.castView(view, R.id.esvQuery, "field 'mExploreSearchView'");
    view = (View) finder.findRequiredView(source, R.id.esvLocation, "field 'mLocationSearchView'");
    target.mLocationSearchView = finder.castView(view, R.id.esvLocation, "field 'mLocationSearchView'");
  }

  @Override public void reset(T target) {
    target.mToolbarContainer = null;
    target.mExploreSearchView = null;
    target.mLocationSearchView = null;
  }
}
