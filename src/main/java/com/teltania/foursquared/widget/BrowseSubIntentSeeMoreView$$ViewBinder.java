/*
 * Assigns the see-more button from the view hierarchy on bind and nulls it on unbind; a missing id
 * makes binding fail with the field description.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teltania.foursquared.R;

public class BrowseSubIntentSeeMoreView$$ViewBinder<T extends BrowseSubIntentSeeMoreView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seeMoreButton, "field 'seeMoreButton'");
    target.seeMoreButton = finder.castView(view, R.id.seeMoreButton, "field 'seeMoreButton'");
  }

  @Override public void unbind(T target) {
    target.seeMoreButton = null;
  }
}
