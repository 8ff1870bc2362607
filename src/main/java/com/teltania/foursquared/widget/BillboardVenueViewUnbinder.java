/*
 * Binds a billboard venue row's index, rating icon and label, venue texts, no-delta text and
 * overlay layout, and resolves two colors once from resources with the given theme. Unbind clears
 * only the view fields.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.common.widget.OverlayLinearLayout;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BillboardVenueViewUnbinder<T extends BillboardVenueView> implements Unbinder {
  protected T target;

  /**
   * Unlike the view-only bindings, this one takes Resources and a Theme so colors can be read at
   * bind time.
   */
  public BillboardVenueViewUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvIndex = finder.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    target.ivRatingIcon = finder.findRequiredViewAsType(source, R.id.ivRatingIcon, "field 'ivRatingIcon'", ImageView.class);
    target.tvRatingLabel = finder.findRequiredViewAsType(source, R.id.tvRatingLabel, "field 'tvRatingLabel'", TextView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueNeighborhood = finder.findRequiredViewAsType(source, R.id.tvVenueNeighborhood, "field 'tvVenueNeighborhood'", TextView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    target.tvNoDelta = finder.findRequiredViewAsType(source, R.id.tvNoDelta, "field 'tvNoDelta'", TextView.class);
    // The overlay layout comes from the common library; the type check rejects any other class
    // under that id.
    target.orlBillboardOverlay = finder.findRequiredViewAsType(source, R.id.orlBillboardOverlay, "field 'orlBillboardOverlay'", OverlayLinearLayout.class);

    // Colors are resolved through the theme, so a themed color resource yields the value for that
    // theme; the result is a plain int copied into the target.
    target.batmanGreen = Utils.getColor(res, theme, R.color.batman_green);
    target.batmanMediumGrey = Utils.getColor(res, theme, R.color.batman_medium_grey);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The two colors are not reset below: as ints they hold no reference to any view.
    target.tvIndex = null;
    target.ivRatingIcon = null;
    target.tvRatingLabel = null;
    target.tvVenueName = null;
    target.tvVenueNeighborhood = null;
    target.tvVenueCategory = null;
    target.tvNoDelta = null;
    target.orlBillboardOverlay = null;

    this.target = null;
  }
}
