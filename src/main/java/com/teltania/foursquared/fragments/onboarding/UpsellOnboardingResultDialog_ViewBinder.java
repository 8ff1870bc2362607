/*
 * ButterKnife binder for UpsellOnboardingResultDialog. Its bind method wraps the target, finder
 * and source in a new UpsellOnboardingResultDialog_ViewBinding and returns that as the Unbinder.
 */
package com.teltania.foursquared.fragments.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpsellOnboardingResultDialog_ViewBinder implements ViewBinder<com.teltania.foursquared.fragments.onboarding.UpsellOnboardingResultDialog> {
  @Override
  public Unbinder bind(final Finder finder,
      final com.teltania.foursquared.fragments.onboarding.UpsellOnboardingResultDialog target,
      Object source) {
    // The caller keeps this object to unbind the dialog's views later.
    return new com.teltania.foursquared.fragments.onboarding.UpsellOnboardingResultDialog_ViewBinding<>(target, finder, source);
  }
}
