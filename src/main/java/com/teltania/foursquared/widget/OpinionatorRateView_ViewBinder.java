/*
 * Binds the rate view's annotated views, colors and drawables. It reads the Resources and Theme
 * from the finder's context for the source, then passes them with the target to RateViewBinder,
 * which it returns as the Unbinder.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionatorRateView_ViewBinder implements ViewBinder<OpinionatorRateView> {
  @Override public Unbinder bind(Finder finder, OpinionatorRateView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new RateViewBinder<>(target, finder, source, res, theme);
  }
}
