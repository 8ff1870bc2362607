/*
 * Hands ButterKnife view binding for ExploreFragment to an ExploreFragment_Unbinder built from the
 * target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreFragment_ViewBinder implements ViewBinder<ExploreFragment> {
    @Override
    public Unbinder bind(Finder finder, ExploreFragment target, Object source) {
        return new ExploreFragment_Unbinder<>(target, finder, source);
    }
}
