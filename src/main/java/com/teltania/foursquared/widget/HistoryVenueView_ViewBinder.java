/*
 * Binds HistoryVenueView by reading Resources and the Theme from the source's context and passing
 * them, with the target and source, to a new HistoryVenueView_ViewBinding. The returned Unbinder
 * releases those bindings.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryVenueView_ViewBinder implements ViewBinder<HistoryVenueView> {
  @Override public Unbinder bind(Finder finder, HistoryVenueView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new HistoryVenueView_ViewBinding<>(target, finder, source, res, theme);
  }
}
