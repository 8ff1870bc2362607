/*
 * Binds a TopPicksUpsellRatingView. It reads the resources and theme of the source's context
 * through the finder and passes them, with the target, finder and source, to a new unbinder.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopPicksUpsellRatingView_ViewBinder implements ViewBinder<TopPicksUpsellRatingView> {
  @Override public Unbinder bind(Finder finder, final TopPicksUpsellRatingView target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
            return new TopPicksUpsellRatingViewUnbinder<>(target, finder, source, res, theme);
  }
}
