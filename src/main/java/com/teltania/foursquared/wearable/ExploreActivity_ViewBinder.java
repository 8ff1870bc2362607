/*
 * Implements ButterKnife's ViewBinder for ExploreActivity; bind returns a new
 * ExploreActivity_Unbinder built from the target, finder and source.
 */
package com.teltania.foursquared.wearable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreActivity_ViewBinder implements ViewBinder<ExploreActivity> {
    @Override
    public Unbinder bind(Finder finder, ExploreActivity target, Object source) {
        return new ExploreActivity_Unbinder<ExploreActivity>(target, finder, source);
    }
}
