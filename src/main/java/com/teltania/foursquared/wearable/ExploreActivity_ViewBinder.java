package com.teltania.foursquared.wearable;

import butterknife.Unbinder;

/**
 * Creates the unbinder that binds ExploreActivity's annotated views.
 */
public final class ExploreActivity_ViewBinder implements butterknife.a.e<ExploreActivity> {
    @Override
    public Unbinder a(butterknife.a.a_2 finder, ExploreActivity target, Object source) {
        return new ExploreActivity_Unbinder<ExploreActivity>(target, finder, source);
    }
}
