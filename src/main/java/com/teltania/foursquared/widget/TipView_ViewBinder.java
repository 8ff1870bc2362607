/*
 * Binding entry point for TipView: it gets the context from the source through the finder and
 * passes that context's resources and theme, along with the target, finder and source, to a new
 * TipViewUnbinder.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipView_ViewBinder implements ViewBinder<TipView> {
  @Override public Unbinder bind(Finder finder, TipView target, Object source) {
    // Resources and theme are both taken from the source's context, so they match the screen the
    // view is bound on.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new TipViewUnbinder(target, finder, source, res, theme);
  }
}
