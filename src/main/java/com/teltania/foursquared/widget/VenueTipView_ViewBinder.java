/*
 * Implements ButterKnife's ViewBinder for VenueTipView. It first resolves the Context from the
 * source through the finder, then passes that context's Resources and Theme to the
 * VenueTipViewUnbinder along with the target, finder and source.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VenueTipView_ViewBinder implements ViewBinder<VenueTipView> {
  @Override
  public Unbinder bind(final Finder finder, final VenueTipView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new VenueTipViewUnbinder<>(target, finder, source, res, theme);
  }
}
