/*
 * Binds the pivot row's title and flow container into a PivotViewHolder by id, and nulls both on
 * reset. inject must run before binding touches either field.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class ExploreRecyclerAdapter$PivotViewHolder$$ViewInjector<T extends ExploreRecyclerAdapter.PivotViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // A layout without tvTitle or flPivots fails here rather than at bind time.
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'title'"), R.id.tvTitle, "field 'title'");
    target.flPivots = finder.castView((View) finder.findRequiredView(source, R.id.flPivots, "field 'flPivots'"), R.id.flPivots, "field 'flPivots'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.flPivots = null;
  }
}
