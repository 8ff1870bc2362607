/*
 * Butter Knife binding for HistoryVenueView. The constructor looks up every child the venue row
 * uses and resolves two text colours against the given theme, and unbind nulls the view fields
 * again. No click handlers are attached here, so unbind has nothing to detach. The two colours are
 * plain ints and stay set after unbind.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class HistoryVenueView_ViewBinding<T extends HistoryVenueView> implements Unbinder {
  protected T target;

  /**
   * Resources and theme are used only for the colour lookups at the end; passing the theme lets
   * Utils.getColor resolve theme-dependent colours.
   */
  public HistoryVenueView_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // Each typed lookup fails the constructor when the id is absent from the source or its view is
    // not of the requested class, so a layout mismatch shows up at bind time instead of as a later
    // cast error.
    target.ivConfirm = finder.findRequiredViewAsType(source, R.id.ivConfirm, "field 'ivConfirm'", ImageView.class);
    target.ivDeny = finder.findRequiredViewAsType(source, R.id.ivDeny, "field 'ivDeny'", ImageView.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    target.tvInterpunct = finder.findRequiredViewAsType(source, R.id.tvInterpunct, "field 'tvInterpunct'", TextView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueNeighborhood = finder.findRequiredViewAsType(source, R.id.tvVenueNeighborhood, "field 'tvVenueNeighborhood'", TextView.class);
    target.ivRating = finder.findRequiredViewAsType(source, R.id.ivRating, "field 'ivRating'", ImageView.class);
    target.ivTip = finder.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);
    target.rlViewContainer = finder.findRequiredViewAsType(source, R.id.rlViewContainer, "field 'rlViewContainer'", RelativeLayout.class);
    // The overlay and the divider are bound as plain View, so any view class may sit under these
    // two ids.
    target.rlViewOverlay = finder.findRequiredView(source, R.id.rlViewOverlay, "field 'rlViewOverlay'");
    target.rlRatingContainer = finder.findRequiredViewAsType(source, R.id.rlRatingContainer, "field 'rlRatingContainer'", RelativeLayout.class);
    target.ibMehButton = finder.findRequiredViewAsType(source, R.id.ibMehButton, "field 'ibMehButton'", ImageButton.class);
    target.ibDislikeButton = finder.findRequiredViewAsType(source, R.id.ibDislikeButton, "field 'ibDislikeButton'", ImageButton.class);
    target.tvRatingLabel = finder.findRequiredViewAsType(source, R.id.tvRatingLabel, "field 'tvRatingLabel'", TextView.class);
    target.tvRatingSkip = finder.findRequiredViewAsType(source, R.id.tvRatingSkip, "field 'tvRatingSkip'", TextView.class);
    target.llVenueMetadata = finder.findRequiredViewAsType(source, R.id.llVenueMetadata, "field 'llVenueMetadata'", LinearLayout.class);
    target.rlRateTipBlock = finder.findRequiredViewAsType(source, R.id.rlRateTipBlock, "field 'rlRateTipBlock'", RelativeLayout.class);
    // The like button must be a CircleConfettiButton in the layout, since the lookup checks for
    // that class.
    target.ccbLike = finder.findRequiredViewAsType(source, R.id.ccbLike, "field 'ccbLike'", CircleConfettiButton.class);
    target.btnRate = finder.findRequiredViewAsType(source, R.id.btnRate, "field 'btnRate'", Button.class);
    target.vDivider = finder.findRequiredView(source, R.id.vDivider, "field 'vDivider'");

    // Resolved once, here; a theme change after binding does not update these two fields.
    target.confirmedTextColor = Utils.getColor(res, theme, R.color.confirmedText);
    target.unconfirmedTextColor = Utils.getColor(res, theme, R.color.unconfirmedText);
  }

  @Override
  public void unbind() {
    // Copying target to a local and checking it makes a repeated unbind throw instead of silently
    // nulling fields on nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivConfirm = null;
    target.ivDeny = null;
    target.ivIcon = null;
    target.tvVenueCategory = null;
    target.tvInterpunct = null;
    target.tvVenueName = null;
    target.tvVenueNeighborhood = null;
    target.ivRating = null;
    target.ivTip = null;
    target.rlViewContainer = null;
    target.rlViewOverlay = null;
    target.rlRatingContainer = null;
    target.ibMehButton = null;
    target.ibDislikeButton = null;
    target.tvRatingLabel = null;
    target.tvRatingSkip = null;
    target.llVenueMetadata = null;
    target.rlRateTipBlock = null;
    target.ccbLike = null;
    target.btnRate = null;
    target.vDivider = null;

    // Dropping the reference last is what lets the next unbind detect that the bindings were
    // already cleared.
    this.target = null;
  }
}
