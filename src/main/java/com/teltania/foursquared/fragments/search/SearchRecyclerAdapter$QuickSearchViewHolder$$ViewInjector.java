/*
 * Connects a quick-search holder to its row layout. inject finds the ivIcon and tvName views in
 * source, each required, and casts them into the matching fields. reset nulls both fields.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class SearchRecyclerAdapter$QuickSearchViewHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.search.SearchRecyclerAdapter.QuickSearchViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the view is absent.
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvName = null;
  }
}
