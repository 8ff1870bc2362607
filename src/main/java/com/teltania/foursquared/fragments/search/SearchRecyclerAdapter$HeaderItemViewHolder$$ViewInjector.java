/*
 * Connects a header holder to its layout. inject looks up the tvListHeaderTitle view in source,
 * fails if it is missing, and casts it into tvTitle. reset nulls that field so the holder drops
 * the view.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class SearchRecyclerAdapter$HeaderItemViewHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.search.SearchRecyclerAdapter.HeaderItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvListHeaderTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvListHeaderTitle, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
