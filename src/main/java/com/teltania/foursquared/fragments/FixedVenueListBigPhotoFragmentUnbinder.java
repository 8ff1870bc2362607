/*
 * Binds the two AutofitRecyclerViews, the Toolbar and the ViewAnimator of
 * FixedVenueListBigPhotoFragment to its fields, and clears them in unbind.
 */
package com.teltania.foursquared.fragments;

import android.support.v7.widget.Toolbar;
import android.widget.ViewAnimator;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.AutofitRecyclerView;
import com.teltania.foursquared.R;

public class FixedVenueListBigPhotoFragmentUnbinder<T extends FixedVenueListBigPhotoFragment> implements Unbinder {
  protected T target;

  public FixedVenueListBigPhotoFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Each view must be in the layout with the exact id and type. Otherwise Finder raises an error
    // naming the field, and binding stops there.
    target.rvBrowseSuggestions = finder.findRequiredViewAsType(source, R.id.rvBrowseSuggestions, "field 'rvBrowseSuggestions'", AutofitRecyclerView.class);
    target.rvTopPicksLoading = finder.findRequiredViewAsType(source, R.id.rvTopPicksLoading, "field 'rvTopPicksLoading'", AutofitRecyclerView.class);
    target.tbHeader = finder.findRequiredViewAsType(source, R.id.tbHeader, "field 'tbHeader'", Toolbar.class);
    target.viewAnimator = finder.findRequiredViewAsType(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // One unbind is allowed per binding: target is null afterwards, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvBrowseSuggestions = null;
    target.rvTopPicksLoading = null;
    target.tbHeader = null;
    target.viewAnimator = null;

    this.target = null;
  }
}
