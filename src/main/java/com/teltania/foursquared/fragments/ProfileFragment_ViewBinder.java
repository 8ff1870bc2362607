/*
 * Lets ButterKnife bind ProfileFragment's views: bind hands the target, finder and source to a new
 * ProfileUnbinder.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;

public final class ProfileFragment_ViewBinder implements butterknife.internal.ViewBinder<ProfileFragment> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final ProfileFragment target, Object source) {
    return new ProfileUnbinder<>(target, finder, source);
  }
}
