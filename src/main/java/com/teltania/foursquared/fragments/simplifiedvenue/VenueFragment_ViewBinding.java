/*
 * Holds a VenueFragment without binding any view or resource; unbind only drops that reference,
 * and a second unbind throws IllegalStateException.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class VenueFragment_ViewBinding<T extends VenueFragment> implements Unbinder {
  protected T target;

  public VenueFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;
  }
}
