/*
 * Fills the header view's text field from the inflated layout when bound, and clears it on unbind
 * so the view drops its reference to the old child.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teltania.foursquared.R;

public class BrowseSubIntentHeaderView$$ViewBinder<T extends BrowseSubIntentHeaderView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Fails with the quoted field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.headerTextView, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.headerTextView, "field 'headerTextView'");
  }

  @Override public void unbind(T target) {
    target.headerTextView = null;
  }
}
