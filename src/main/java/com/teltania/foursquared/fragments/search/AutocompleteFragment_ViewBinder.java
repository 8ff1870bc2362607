/*
 * This is the Butter Knife binder for AutocompleteFragment; each bind call makes a new binding
 * that sets the fragment's views from the given source.
 */
package com.teltania.foursquared.fragments.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AutocompleteFragment_ViewBinder implements ViewBinder<AutocompleteFragment> {
  @Override
  public Unbinder bind(Finder finder, AutocompleteFragment target, Object source) {
    return new AutocompleteFragment_ViewBinding<>(target, finder, source);
  }
}
