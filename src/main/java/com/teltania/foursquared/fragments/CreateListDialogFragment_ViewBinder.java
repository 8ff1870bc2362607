package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.e_2;

// Generated code from Butter Knife. Do not modify!
public final class CreateListDialogFragment_ViewBinder implements e_2<CreateListDialogFragment> {
  @Override
  public Unbinder a(final b_2 finder,
      final CreateListDialogFragment target, Object source) {
    // Every call builds a new binding for target from finder and source.
    return new CreateListDialogFragment_ViewBinding<>(target, finder, source);
  }
}
