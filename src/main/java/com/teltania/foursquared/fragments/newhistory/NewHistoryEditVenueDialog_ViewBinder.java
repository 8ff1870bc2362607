/*
 * Creates the binding for a NewHistoryEditVenueDialog, passing the target, finder and source along
 * with the resources and theme of the context that the finder reports for the source.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewHistoryEditVenueDialog_ViewBinder implements ViewBinder<NewHistoryEditVenueDialog> {
  @Override
  public Unbinder bind(Finder finder, final NewHistoryEditVenueDialog target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new NewHistoryEditVenueDialog_ViewBinding<>(target, finder, source, res, theme);
  }
}
