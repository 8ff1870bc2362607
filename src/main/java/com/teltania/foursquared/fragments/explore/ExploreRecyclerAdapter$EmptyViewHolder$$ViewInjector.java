/*
 * Binds the four views of the empty-results row into an EmptyViewHolder's fields by resource id,
 * and clears them again. inject looks each id up in source and casts the view to the field's type,
 * and reset nulls the same fields.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class ExploreRecyclerAdapter$EmptyViewHolder$$ViewInjector<T extends ExploreRecyclerAdapter.EmptyViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field. The quoted field name is what that failure reports.
    target.ivEmptyResultsIcon = finder.castView((View) finder.findRequiredView(source, R.id.ivEmptyResultsIcon, "field 'ivEmptyResultsIcon'"), R.id.ivEmptyResultsIcon, "field 'ivEmptyResultsIcon'");
    target.tvEmptyResultsHeader = finder.castView((View) finder.findRequiredView(source, R.id.tvEmptyResultsHeader, "field 'tvEmptyResultsHeader'"), R.id.tvEmptyResultsHeader, "field 'tvEmptyResultsHeader'");
    target.tvEmptyResultsBody = finder.castView((View) finder.findRequiredView(source, R.id.tvEmptyResultsBody, "field 'tvEmptyResultsBody'"), R.id.tvEmptyResultsBody, "field 'tvEmptyResultsBody'");
    target.btnEmptyResultsAction = finder.castView((View) finder.findRequiredView(source, R.id.btnEmptyResultsAction, "field 'btnEmptyResultsAction'"), R.id.btnEmptyResultsAction, "field 'btnEmptyResultsAction'");
  }

  @Override public void reset(T target) {
    // Drops the view references so the holder no longer keeps the old layout alive.
    target.ivEmptyResultsIcon = null;
    target.tvEmptyResultsHeader = null;
    target.tvEmptyResultsBody = null;
    target.btnEmptyResultsAction = null;
  }
}
