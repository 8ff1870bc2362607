/*
 * Binds the three image buttons and three labels of an OpinionatorSingleSelectionView by ids from
 * the venuepicker feature's R class, and resolves two colors and two drawables against the given
 * theme. unbind clears the six views but leaves the colors and drawables set.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.feature.venuepicker.R;

// Generated code from Butter Knife. Do not modify!
public class OpinionatorSingleSelectionView_ViewBinding<T extends OpinionatorSingleSelectionView> implements Unbinder {
  protected T target;

  public OpinionatorSingleSelectionView_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // Buttons and labels are bound in like, meh and dislike pairs; each lookup throws if the id is
    // missing or the view is of another class.
    target.ibLikeButton = finder.findRequiredViewAsType(source, R.id.ibLikeButton, "field 'ibLikeButton'", ImageButton.class);
    target.tvLikeLabel = finder.findRequiredViewAsType(source, R.id.tvLikeLabel, "field 'tvLikeLabel'", TextView.class);
    target.ibMehButton = finder.findRequiredViewAsType(source, R.id.ibMehButton, "field 'ibMehButton'", ImageButton.class);
    target.tvMehLabel = finder.findRequiredViewAsType(source, R.id.tvMehLabel, "field 'tvMehLabel'", TextView.class);
    target.ibDislikeButton = finder.findRequiredViewAsType(source, R.id.ibDislikeButton, "field 'ibDislikeButton'", ImageButton.class);
    target.tvDislikeLabel = finder.findRequiredViewAsType(source, R.id.tvDislikeLabel, "field 'tvDislikeLabel'", TextView.class);

    target.batmanBlue = Utils.getColor(res, theme, R.color.batman_blue);
    target.batmanMediumGrey = Utils.getColor(res, theme, R.color.batman_medium_grey);
    // Each drawable is fetched once here and stays in the target after unbind, which does not
    // clear it.
    target.bgCircleOutlineBlue = Utils.getDrawable(res, theme, R.drawable.bg_circle_outline_blue);
    target.bgCircleOutlineGray = Utils.getDrawable(res, theme, R.drawable.bg_circle_outline_gray);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibLikeButton = null;
    target.tvLikeLabel = null;
    target.ibMehButton = null;
    target.tvMehLabel = null;
    target.ibDislikeButton = null;
    target.tvDislikeLabel = null;

    this.target = null;
  }
}
