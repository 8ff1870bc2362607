/*
 * Binds ExploreFragment's eight view fields to views found by id in the given source, and clears
 * them again. ButterKnife.inject in the fragment's onCreateView runs inject, and reset is the
 * matching teardown.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class ExploreFragment$$ViewInjector<T extends com.teltania.foursquared.fragments.explore.ExploreFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id goes through findRequiredView, whose description string names the field in the error
   * raised when the view is missing. castView then narrows the view to the field's declared type.
   * The single view local is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.esvQuery, "field 'mExploreSearchView'");
    target.mExploreSearchView = finder.castView(view, R.id.esvQuery, "field 'mExploreSearchView'");
    view = finder.findRequiredView(source, R.id.esvLocation, "field 'mLocationSearchView'");
    target.mLocationSearchView = finder.castView(view, R.id.esvLocation, "field 'mLocationSearchView'");
    view = finder.findRequiredView(source, R.id.flFilterBar, "field 'flFilterBar'");
    target.flFilterBar = finder.castView(view, R.id.flFilterBar, "field 'flFilterBar'");
    view = finder.findRequiredView(source, R.id.ibtnSavedFilter, "field 'mSavesFilterButton'");
    target.mSavesFilterButton = finder.castView(view, R.id.ibtnSavedFilter, "field 'mSavesFilterButton'");
    view = finder.findRequiredView(source, R.id.ibtnLikeFilter, "field 'mLikesFilterButton'");
    target.mLikesFilterButton = finder.castView(view, R.id.ibtnLikeFilter, "field 'mLikesFilterButton'");
    view = finder.findRequiredView(source, R.id.ibtnFilter, "field 'mFilterButton'");
    target.mFilterButton = finder.castView(view, R.id.ibtnFilter, "field 'mFilterButton'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_frame, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  /**
   * Nulls every field that inject filled, so the fragment keeps no references to a discarded view
   * hierarchy. Any field added to inject must be cleared here too.
   */
  @Override public void reset(T target) {
    target.mExploreSearchView = null;
    target.mLocationSearchView = null;
    target.flFilterBar = null;
    target.mSavesFilterButton = null;
    target.mLikesFilterButton = null;
    target.mFilterButton = null;
    target.mContentLayout = null;
    target.mDrawerLayout = null;
  }
}
