package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class LocationPickerFragment_ViewBinding<T extends LocationPickerFragment> implements Unbinder {
  protected T target;

  public LocationPickerFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.lvLocations = finder.findRequiredViewAsType(source, android.R.id.list, "field 'lvLocations'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvLocations = null;

    this.target = null;
  }
}
