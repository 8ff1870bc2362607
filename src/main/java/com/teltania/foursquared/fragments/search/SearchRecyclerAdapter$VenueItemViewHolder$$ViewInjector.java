/*
 * Connects a venue holder to its row. inject looks up ivIcon, tvTitle and tvSubtitle in source, in
 * that order, requires each one, and casts it into the matching field. reset nulls all three so
 * the holder keeps no view references.
 */
package com.teltania.foursquared.fragments.search;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class SearchRecyclerAdapter$VenueItemViewHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.search.SearchRecyclerAdapter.VenueItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when a view is missing.
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSubtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tvSubtitle, "field 'tvSubtitle'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
