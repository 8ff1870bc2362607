/*
 * Connects a TopPicksUpsellRatingView to its layout. The constructor looks up each child by id in
 * source through the Finder, stores it in a field of the target, and resolves the selected and
 * unselected colors against the given theme. Unbind later nulls the view fields and drops the
 * target. A missing id or a child of the wrong class makes construction fail, and unbind may run
 * only once.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksUpsellRatingViewUnbinder<T extends TopPicksUpsellRatingView> implements Unbinder {
  /**
   * Kept only so unbind can reach the fields. Unbind sets it to null, which is how a repeated call
   * is caught.
   */
  protected T target;

  public TopPicksUpsellRatingViewUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvRateMore = finder.findRequiredViewAsType(source, R.id.tvRateMore, "field 'tvRateMore'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvVenueNeighborhood = finder.findRequiredViewAsType(source, R.id.tvVenueNeighborhood, "field 'tvVenueNeighborhood'", TextView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    target.ivCategory = finder.findRequiredViewAsType(source, R.id.ivCategory, "field 'ivCategory'", ImageView.class);
    // The three rating containers are looked up as plain View with no cast, while their icon and
    // label children are checked to be ImageView and TextView.
    target.vLikeContainer = finder.findRequiredView(source, R.id.vLikeContainer, "field 'vLikeContainer'");
    target.ivLike = finder.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.tvLike = finder.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.vMehContainer = finder.findRequiredView(source, R.id.vMehContainer, "field 'vMehContainer'");
    target.ivMeh = finder.findRequiredViewAsType(source, R.id.ivMeh, "field 'ivMeh'", ImageView.class);
    target.tvMeh = finder.findRequiredViewAsType(source, R.id.tvMeh, "field 'tvMeh'", TextView.class);
    target.vDislikeContainer = finder.findRequiredView(source, R.id.vDislikeContainer, "field 'vDislikeContainer'");
    target.ivDislike = finder.findRequiredViewAsType(source, R.id.ivDislike, "field 'ivDislike'", ImageView.class);
    target.tvDislike = finder.findRequiredViewAsType(source, R.id.tvDislike, "field 'tvDislike'", TextView.class);

    // Both colors are resolved once, at bind time, using theme, so a later theme change does not
    // reach them. As ints they are left untouched by unbind.
    target.selectedColor = Utils.getColor(res, theme, R.color.selected_color);
    target.unselectedColor = Utils.getColor(res, theme, R.color.unselected_color);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPhoto = null;
    target.tvRateMore = null;
    target.tvTitle = null;
    target.tvVenueNeighborhood = null;
    target.tvVenueCategory = null;
    target.ivCategory = null;
    target.vLikeContainer = null;
    target.ivLike = null;
    target.tvLike = null;
    target.vMehContainer = null;
    target.ivMeh = null;
    target.tvMeh = null;
    target.vDislikeContainer = null;
    target.ivDislike = null;
    target.tvDislike = null;

    this.target = null;
  }
}
