/*
 * Fills a RatingBarGraphView's resource fields from the context's resources and theme: five
 * drawables, two colors and three strings. bind takes the Resources and Theme from the finder's
 * context and passes them to bindResources, which can also be called directly. Only resources are
 * bound, with no views or listeners, so there is nothing to release and the empty Unbinder is
 * returned.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ixtaren.feature.venuepicker.R;

public final class RatingBarGraphView_ViewBinder implements ViewBinder<RatingBarGraphView> {
  @Override
  public Unbinder bind(Finder finder, RatingBarGraphView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    bindResources(target, res, theme);
    return Unbinder.EMPTY;
  }

  public static void bindResources(RatingBarGraphView target, Resources res, Resources.Theme theme) {
    target.likeDrawable = Utils.getDrawable(res, theme, R.drawable.ic_like);
    target.okDrawable = Utils.getDrawable(res, theme, R.drawable.ic_ok);
    target.dislikeDrawable = Utils.getDrawable(res, theme, R.drawable.ic_dislike);
    target.bgOkDrawable = Utils.getDrawable(res, theme, R.drawable.rating_ok_bg);
    target.bgLikeDrawable = Utils.getDrawable(res, theme, R.drawable.rating_like_bg);
    target.batmanDarkGrey = Utils.getColor(res, theme, R.color.batman_dark_grey);
    // The medium grey comes from the common module's R class, while the other values come from the
    // feature module's R.
    target.batmanMediumGrey = Utils.getColor(res, theme, com.ixtaren.common.R.color.batman_medium_grey);
    target.likesString = res.getString(R.string.likes);
    target.itsOksString = res.getString(R.string.its_oks);
    target.dislikesString = res.getString(R.string.dislikes);
  }
}
