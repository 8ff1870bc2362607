/*
 * Binds a SimplifiedVenueActionsView by taking Resources and the Theme from the source's context
 * and passing them, along with the target, finder and source, to the unbinder it returns, so that
 * string and drawable fields can be resolved.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimplifiedVenueActionsView_ViewBinder implements ViewBinder<SimplifiedVenueActionsView> {
  @Override
  public Unbinder bind(Finder finder, SimplifiedVenueActionsView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new SimplifiedVenueActionsViewUnbinder<>(target, finder, source, res, theme);
  }
}
