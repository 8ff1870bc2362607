/*
 * ButterKnife binding for HistoryEditVenueDialog: bind takes the Context from the source, then
 * passes its Resources and Theme, with the target, finder and source, to the returned Unbinder.
 */
package com.teltania.foursquared.fragments.history;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryEditVenueDialog_ViewBinder implements ViewBinder<HistoryEditVenueDialog> {
  @Override
  public Unbinder bind(Finder finder, final HistoryEditVenueDialog target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new HistoryEditVenueDialogUnbinder<>(target, finder, source, res, theme);
  }
}
