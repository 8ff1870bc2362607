/*
 * Binds the empty-state holder's tvTitle field to the view with id tvEmptyFoursquare found under
 * the given source, and clears that field again on reset.
 */
package com.teltania.foursquared.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class GuideItemAdapter$EmptyViewHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.guide.GuideItemAdapter$EmptyViewHolder > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvEmptyFoursquare, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvEmptyFoursquare, "field 'tvTitle'");
  }

  /**
   * Nulling the field undoes inject, so the holder stops referring to the inflated view.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
