/*
 * ButterKnife binding that sets ThirdPartyAppSettingsFragment's list view from the layout and
 * clears it on unbind.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class ThirdPartyAppSettingsFragment_Unbinder<T extends ThirdPartyAppSettingsFragment> implements Unbinder {
  protected T target;

  public ThirdPartyAppSettingsFragment_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // Throws if the layout has no view with this id or if that view is not a ListView.
    target.thirdPartyListView = finder.findRequiredViewAsType(source, R.id.thirdPartyListView, "field 'thirdPartyListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thirdPartyListView = null;

    this.target = null;
  }
}
