/*
 * ButterKnife binder for UpsellOnboardingViewHolder. Its bind method wraps the holder, finder and
 * source in a new UpsellOnboardingViewHolder_ViewBinding and returns that as the Unbinder.
 */
package com.teltania.foursquared.fragments.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpsellOnboardingViewHolder_ViewBinder implements ViewBinder<com.teltania.foursquared.fragments.onboarding.UpsellOnboardingViewHolder> {
  @Override
  public Unbinder bind(final Finder finder,
      final com.teltania.foursquared.fragments.onboarding.UpsellOnboardingViewHolder target,
      Object source) {
    return new UpsellOnboardingViewHolder_ViewBinding<>(target, finder, source);
  }
}
