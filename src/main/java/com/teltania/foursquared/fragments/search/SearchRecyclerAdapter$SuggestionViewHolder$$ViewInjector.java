/*
 * Connects a suggestion holder to its row. inject finds the required ivIcon and tvTitle views in
 * source and casts each into the same-named field, typed by that field's declaration. reset clears
 * both fields.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class SearchRecyclerAdapter$SuggestionViewHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.search.SearchRecyclerAdapter.SuggestionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
