/*
 * Binds the image ad row's impression container into an ImageAdViewHolder by id, and clears it on
 * reset.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class ExploreRecyclerAdapter$ImageAdViewHolder$$ViewInjector<T extends ExploreRecyclerAdapter.ImageAdViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // The cast goes to the field's declared type, so the view with this id must be that container
    // type.
    target.adImpressionContainer = finder.castView((View) finder.findRequiredView(source, R.id.imageAdImpressionContainer, "field 'adImpressionContainer'"), R.id.imageAdImpressionContainer, "field 'adImpressionContainer'");
  }

  @Override public void reset(T target) {
    target.adImpressionContainer = null;
  }
}
