/*
 * Fills a NewHistoryVenueView's view references and two color ints from its layout, looking the
 * views up by ids from the com.ixtaren.common R class, and clears the references again in unbind.
 * The constructor must run on an inflated view that holds every id. unbind may run only once,
 * since a second call finds target null and throws IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class NewHistoryVenueView_ViewBinding<T extends NewHistoryVenueView> implements Unbinder {
  /**
   * Held only so unbind can reach the view; it is null once unbind has run.
   */
  protected T target;

  public NewHistoryVenueView_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // Each findRequiredViewAsType call looks the id up under source and casts the view; a missing
    // id or a view of another class throws, and the message names the field.
    target.ivConfirm = finder.findRequiredViewAsType(source, R.id.ivConfirm, "field 'ivConfirm'", ImageView.class);
    target.ivDeny = finder.findRequiredViewAsType(source, R.id.ivDeny, "field 'ivDeny'", ImageView.class);
    target.uivUser = finder.findRequiredViewAsType(source, R.id.uivUser, "field 'uivUser'", UserImageView.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    target.tvRatingLabel = finder.findRequiredViewAsType(source, R.id.tvRatingLabel, "field 'tvRatingLabel'", TextView.class);
    target.tvRatingSkip = finder.findRequiredViewAsType(source, R.id.tvRatingSkip, "field 'tvRatingSkip'", TextView.class);
    target.tvVenueNeighborhood = finder.findRequiredViewAsType(source, R.id.tvVenueNeighborhood, "field 'tvVenueNeighborhood'", TextView.class);
    target.tvInterpunct = finder.findRequiredViewAsType(source, R.id.tvInterpunct, "field 'tvInterpunct'", TextView.class);
    target.tvTipHint = finder.findRequiredViewAsType(source, R.id.tvTipHint, "field 'tvTipHint'", TextView.class);
    target.rlViewContainer = finder.findRequiredViewAsType(source, R.id.rlViewContainer, "field 'rlViewContainer'", RelativeLayout.class);
    // The overlay is bound through findRequiredView with no cast, so any View class is accepted
    // here; vDivider below is bound the same way.
    target.rlViewOverlay = finder.findRequiredView(source, R.id.rlViewOverlay, "field 'rlViewOverlay'");
    target.rlRatingContainer = finder.findRequiredViewAsType(source, R.id.rlRatingContainer, "field 'rlRatingContainer'", RelativeLayout.class);
    target.rlTipContainer = finder.findRequiredViewAsType(source, R.id.rlTipContainer, "field 'rlTipContainer'", RelativeLayout.class);
    target.rlRateTipBlock = finder.findRequiredViewAsType(source, R.id.rlRateTipBlock, "field 'rlRateTipBlock'", RelativeLayout.class);
    target.vDivider = finder.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.llVenueMetadata = finder.findRequiredViewAsType(source, R.id.llVenueMetadata, "field 'llVenueMetadata'", LinearLayout.class);
    // Custom widget classes such as VenueRatingActionsView and UserImageView are checked against
    // the layout in the same way as framework views.
    target.vravRateButtons = finder.findRequiredViewAsType(source, R.id.vravRateButtons, "field 'vravRateButtons'", VenueRatingActionsView.class);
    target.btnRate = finder.findRequiredViewAsType(source, R.id.btnRate, "field 'btnRate'", Button.class);
    target.btnWriteTip = finder.findRequiredViewAsType(source, R.id.btnWriteTip, "field 'btnWriteTip'", Button.class);
    target.ivRating = finder.findRequiredViewAsType(source, R.id.ivRating, "field 'ivRating'", ImageView.class);
    target.ivTip = finder.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);

    // The colors are resolved once, at bind time, against the theme passed in, so a later theme
    // change does not update these ints.
    target.unconfirmedTextColor = Utils.getColor(res, theme, R.color.unconfirmed_text_color);
    target.confirmedTextColor = Utils.getColor(res, theme, R.color.confirmed_text_color);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only view references are cleared; the two color ints stay in the target after unbind.
    target.ivConfirm = null;
    target.ivDeny = null;
    target.uivUser = null;
    target.ivIcon = null;
    target.tvVenueName = null;
    target.tvVenueCategory = null;
    target.tvRatingLabel = null;
    target.tvRatingSkip = null;
    target.tvVenueNeighborhood = null;
    target.tvInterpunct = null;
    target.tvTipHint = null;
    target.rlViewContainer = null;
    target.rlViewOverlay = null;
    target.rlRatingContainer = null;
    target.rlTipContainer = null;
    target.rlRateTipBlock = null;
    target.vDivider = null;
    target.llVenueMetadata = null;
    target.vravRateButtons = null;
    target.btnRate = null;
    target.btnWriteTip = null;
    target.ivRating = null;
    target.ivTip = null;

    // Nulling target marks the binding as spent, and the check at the top of unbind depends on
    // this.
    this.target = null;
  }
}
