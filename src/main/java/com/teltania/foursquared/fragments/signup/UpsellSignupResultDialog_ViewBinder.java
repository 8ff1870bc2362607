/*
 * Gives ButterKnife a binding for UpsellSignupResultDialog by building an
 * UpsellSignupResultDialog_ViewBinding from the target, finder and source, returned as its
 * Unbinder.
 */
package com.teltania.foursquared.fragments.signup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpsellSignupResultDialog_ViewBinder
        implements ViewBinder<UpsellSignupResultDialog> {
    @Override
    public Unbinder bind(Finder finder, UpsellSignupResultDialog target, Object source) {
        return new UpsellSignupResultDialog_ViewBinding<>(target, finder, source);
    }
}
