/*
 * Creates the ButterKnife binding for UpsellSignupViewHolder, passing the source context's
 * Resources along with target, finder and source so the bound strings can be resolved.
 */
package com.teltania.foursquared.fragments.signup;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpsellSignupViewHolder_ViewBinder
        implements ViewBinder<UpsellSignupViewHolder> {
    @Override
    public Unbinder bind(Finder finder, UpsellSignupViewHolder target, Object source) {
        Resources resources = finder.getContext(source).getResources();
        return new UpsellSignupViewHolder_ViewBinding<>(target, finder, source, resources);
    }
}
