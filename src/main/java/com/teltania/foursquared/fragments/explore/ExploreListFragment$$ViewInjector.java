/*
 * Binds seven views of an ExploreListFragment to its fields and clears them again. inject looks
 * each view up by id in the given source and casts it to the field's declared type. reset nulls
 * the same seven fields, so it pairs with an earlier inject on the same target.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class ExploreListFragment$$ViewInjector<T extends com.teltania.foursquared.fragments.explore.ExploreListFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * field name in the message instead of leaving the field null. castView converts each found view
   * to the type the fragment declares.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srlExploreResults, "field 'srlExploreResults'");
    target.srlExploreResults = finder.castView(view, R.id.srlExploreResults, "field 'srlExploreResults'");
    view = finder.findRequiredView(source, R.id.rvExploreResults, "field 'rvExploreResults'");
    target.rvExploreResults = finder.castView(view, R.id.rvExploreResults, "field 'rvExploreResults'");
    view = finder.findRequiredView(source, R.id.rlStatusContainer, "field 'rlStatusContainer'");
    target.rlStatusContainer = finder.castView(view, R.id.rlStatusContainer, "field 'rlStatusContainer'");
    view = finder.findRequiredView(source, R.id.tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.btnError, "field 'btnError'");
    target.btnError = finder.castView(view, R.id.btnError, "field 'btnError'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.btnEmpty, "field 'btnEmpty'");
    target.btnEmpty = finder.castView(view, R.id.btnEmpty, "field 'btnEmpty'");
  }

  /**
   * Clears every reference that inject set, so the target keeps no views from the old layout.
   */
  @Override public void reset(T target) {
    target.srlExploreResults = null;
    target.rvExploreResults = null;
    target.rlStatusContainer = null;
    target.tvError = null;
    target.btnError = null;
    target.tvEmpty = null;
    target.btnEmpty = null;
  }
}
