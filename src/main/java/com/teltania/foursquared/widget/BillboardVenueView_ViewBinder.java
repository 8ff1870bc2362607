/*
 * Binds a BillboardVenueView. The finder resolves the Context of source, and its Resources and
 * Theme are passed with target, finder and source into the returned BillboardVenueViewUnbinder. Of
 * these binders only this one passes a Theme, and only its target declares @BindColor fields.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BillboardVenueView_ViewBinder implements ViewBinder<BillboardVenueView> {
  @Override public Unbinder bind(Finder finder, BillboardVenueView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new BillboardVenueViewUnbinder<>(target, finder, source, res, theme);
  }
}
