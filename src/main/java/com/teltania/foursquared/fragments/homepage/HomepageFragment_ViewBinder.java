/*
 * Supplies the Butter Knife binder for HomepageFragment, handing each bind request to a new
 * HomepageFragmentUnbinder built from the target, finder and source.
 */
package com.teltania.foursquared.fragments.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomepageFragment_ViewBinder implements ViewBinder<HomepageFragment> {
  @Override
  public Unbinder bind(final Finder finder, final HomepageFragment target, Object source) {
    return new HomepageFragmentUnbinder(target, finder, source);
  }
}
