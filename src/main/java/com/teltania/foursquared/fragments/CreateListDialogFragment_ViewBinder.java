/*
 * Lets Butter Knife bind the views of a CreateListDialogFragment by creating a
 * CreateListDialogFragment_ViewBinding for the given target, finder and source, and returning it
 * as the Unbinder.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CreateListDialogFragment_ViewBinder implements ViewBinder<CreateListDialogFragment> {
  @Override
  public Unbinder bind(final Finder finder,
      final CreateListDialogFragment target, Object source) {
    return new CreateListDialogFragment_ViewBinding<>(target, finder, source);
  }
}
