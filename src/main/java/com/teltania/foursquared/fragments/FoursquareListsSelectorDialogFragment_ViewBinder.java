/*
 * Binds a FoursquareListsSelectorDialogFragment and returns the binding, whose unbind later
 * releases the views and the click listener.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FoursquareListsSelectorDialogFragment_ViewBinder implements ViewBinder<FoursquareListsSelectorDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, FoursquareListsSelectorDialogFragment target, Object source) {
    return new FoursquareListsSelectorDialogFragment_ViewBinding<>(target, finder, source);
  }
}
