/*
 * Connects an ExploreSearchView to the four child views of its inflated layout. bind looks up each
 * one by ID under source, casts it to the field's type and assigns the package-visible field, and
 * unbind clears the same fields so the target no longer holds the views.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teltania.foursquared.R;

public class ExploreSearchView$$ViewBinder<T extends ExploreSearchView> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, T target, Object source) {
    // A missing ID makes findRequiredView fail, naming the quoted field in its error.
    target.etSearch = finder.castView((View) finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'"), R.id.etSearch, "field 'etSearch'");
    target.tvSearch = finder.castView((View) finder.findRequiredView(source, R.id.tvSearch, "field 'tvSearch'"), R.id.tvSearch, "field 'tvSearch'");
    target.ibLeftButton = finder.castView((View) finder.findRequiredView(source, R.id.ibLeftButton, "field 'ibLeftButton'"), R.id.ibLeftButton, "field 'ibLeftButton'");
    target.ibRightButton = finder.castView((View) finder.findRequiredView(source, R.id.ibRightButton, "field 'ibRightButton'"), R.id.ibRightButton, "field 'ibRightButton'");
  }

  @Override
  public void unbind(T target) {
    target.etSearch = null;
    target.tvSearch = null;
    target.ibLeftButton = null;
    target.ibRightButton = null;
  }
}
