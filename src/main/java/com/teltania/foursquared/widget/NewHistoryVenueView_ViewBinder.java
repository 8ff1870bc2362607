/*
 * Builds the view binding for a NewHistoryVenueView: it takes the context for the source from the
 * finder, then passes the target, finder, source, resources and theme to
 * NewHistoryVenueView_ViewBinding, which it returns as the Unbinder.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHistoryVenueView_ViewBinder implements ViewBinder<NewHistoryVenueView> {
  @Override public Unbinder bind(final Finder finder, final NewHistoryVenueView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new NewHistoryVenueView_ViewBinding<>(target, finder, source, res, theme);
  }
}
