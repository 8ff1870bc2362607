/*
 * Binds the lvLocations list of a LocationAutocompleteFragment when its view is made and clears it
 * on unbind. A missing id or a view that is not a ListView makes the constructor throw, naming the
 * field.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class LocationAutocompleteFragment_ViewBinding<T extends LocationAutocompleteFragment> implements Unbinder {
  protected T target;

  public LocationAutocompleteFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.lvLocations = finder.findRequiredViewAsType(source, R.id.lvLocations, "field 'lvLocations'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvLocations = null;

    this.target = null;
  }
}
