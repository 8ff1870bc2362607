/*
 * Connects NewHomepageFragment to ButterKnife: bind passes the fragment, finder and source into a
 * NewHomepageFragment_ViewBinding and returns it as the Unbinder.
 */
package com.teltania.foursquared.fragments.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHomepageFragment_ViewBinder implements ViewBinder<NewHomepageFragment> {
  @Override
  public Unbinder bind(Finder finder, NewHomepageFragment target, Object source) {
    return new NewHomepageFragment_ViewBinding(target, finder, source);
  }
}
