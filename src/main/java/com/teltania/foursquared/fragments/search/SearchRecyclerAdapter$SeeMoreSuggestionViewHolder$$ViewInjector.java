/*
 * Connects the see-more holder to its layout. inject finds the required btnSeeMoreSuggestions view
 * in source and casts it into the field of the same name, and reset sets that field back to null.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class SearchRecyclerAdapter$SeeMoreSuggestionViewHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.search.SearchRecyclerAdapter.SeeMoreSuggestionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnSeeMoreSuggestions, "field 'btnSeeMoreSuggestions'");
    target.btnSeeMoreSuggestions = finder.castView(view, R.id.btnSeeMoreSuggestions, "field 'btnSeeMoreSuggestions'");
  }

  @Override public void reset(T target) {
    target.btnSeeMoreSuggestions = null;
  }
}
