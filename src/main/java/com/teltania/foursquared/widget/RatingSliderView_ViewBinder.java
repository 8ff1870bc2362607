/*
 * Sets RatingSliderView's trendingDrawable from the context's resources and theme. bind only
 * gathers those and calls bindResources, then returns the empty Unbinder because no views or
 * listeners are held that would need releasing.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ixtaren.feature.venuepicker.R;

public final class RatingSliderView_ViewBinder implements ViewBinder<RatingSliderView> {
  @Override
  public Unbinder bind(Finder finder, RatingSliderView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    bindResources(target, res, theme);
    return Unbinder.EMPTY;
  }

  public static void bindResources(RatingSliderView target, Resources res, Resources.Theme theme) {
    target.trendingDrawable = Utils.getDrawable(res, theme, R.drawable.ic_trending_white);
  }
}
