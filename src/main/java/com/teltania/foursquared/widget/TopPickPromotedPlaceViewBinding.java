/*
 * Assigns the fifteen view fields of a TopPickPromotedPlaceView from its layout and nulls them on
 * unbind. The layout in source must hold every one of the fifteen ids at once, the
 * Experiment-prefixed ones and the others alike, because all are looked up as required. No click
 * handlers are set here, and unbind may run only once.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPickPromotedPlaceViewBinding<T extends TopPickPromotedPlaceView> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  public TopPickPromotedPlaceViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is missing or the view is not of the
    // given class, naming the quoted field.
    target.ivExperimentVenueThumbnail = finder.findRequiredViewAsType(source, R.id.ivExperimentVenueThumbnail, "field 'ivExperimentVenueThumbnail'", ImageView.class);
    target.tvExperimentVenueName = finder.findRequiredViewAsType(source, R.id.tvExperimentVenueName, "field 'tvExperimentVenueName'", TextView.class);
    target.tvExperimentVenueCategory = finder.findRequiredViewAsType(source, R.id.tvExperimentVenueCategory, "field 'tvExperimentVenueCategory'", TextView.class);
    target.tvExperimentVenuePrice = finder.findRequiredViewAsType(source, R.id.tvExperimentVenuePrice, "field 'tvExperimentVenuePrice'", TextView.class);
    target.tvExperimentVenueLocation = finder.findRequiredViewAsType(source, R.id.tvExperimentVenueLocation, "field 'tvExperimentVenueLocation'", TextView.class);
    target.tvExperimentSaveButton = finder.findRequiredViewAsType(source, R.id.tvExperimentSaveButton, "field 'tvExperimentSaveButton'", TextView.class);
    // Both tip text fields use StyledTextViewWithSpans, not a plain TextView.
    target.tvExperimentTipText = finder.findRequiredViewAsType(source, R.id.tvExperimentTipText, "field 'tvExperimentTipText'", StyledTextViewWithSpans.class);
    // Looked up without a cast, so any view type satisfies it; the same holds for the two overflow
    // views below.
    target.vVenueInfo = finder.findRequiredView(source, R.id.vVenueInfo, "field 'vVenueInfo'");
    target.ivNormalVenueThumbnail = finder.findRequiredViewAsType(source, R.id.ivNormalVenueThumbnail, "field 'ivNormalVenueThumbnail'", ImageView.class);
    target.tvPromotedPlaceVenueName = finder.findRequiredViewAsType(source, R.id.tvPromotedPlaceVenueName, "field 'tvPromotedPlaceVenueName'", TextView.class);
    // Typed as SquircleImageView, so the layout must use that class here, not a plain ImageView.
    target.ivVenueRating = finder.findRequiredViewAsType(source, R.id.ivVenueRating, "field 'ivVenueRating'", SquircleImageView.class);
    target.tvVenueCategoryLocation = finder.findRequiredViewAsType(source, R.id.tvVenueCategoryLocation, "field 'tvVenueCategoryLocation'", TextView.class);
    target.tvTipText = finder.findRequiredViewAsType(source, R.id.tvTipText, "field 'tvTipText'", StyledTextViewWithSpans.class);
    target.ivExperimentOverflowIcon = finder.findRequiredView(source, R.id.ivExperimentOverflowIcon, "field 'ivExperimentOverflowIcon'");
    target.ivOverflow = finder.findRequiredView(source, R.id.ivOverflow, "field 'ivOverflow'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the fields are cleared; no listeners were set, so there are none to remove.
    target.ivExperimentVenueThumbnail = null;
    target.tvExperimentVenueName = null;
    target.tvExperimentVenueCategory = null;
    target.tvExperimentVenuePrice = null;
    target.tvExperimentVenueLocation = null;
    target.tvExperimentSaveButton = null;
    target.tvExperimentTipText = null;
    target.vVenueInfo = null;
    target.ivNormalVenueThumbnail = null;
    target.tvPromotedPlaceVenueName = null;
    target.ivVenueRating = null;
    target.tvVenueCategoryLocation = null;
    target.tvTipText = null;
    target.ivExperimentOverflowIcon = null;
    target.ivOverflow = null;

    // After this, a further unbind throws.
    this.target = null;
  }
}
