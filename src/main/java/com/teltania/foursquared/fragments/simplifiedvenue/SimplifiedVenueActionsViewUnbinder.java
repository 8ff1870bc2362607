/*
 * Binds a SimplifiedVenueActionsView: a string and three drawables come from resources, with the
 * drawables resolved against the given theme, and twelve views come from the source by id. unbind
 * sets only the twelve view fields and the target to null, so the string and drawables stay on the
 * view.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.CircleConfettiButton;

public class SimplifiedVenueActionsViewUnbinder<T extends SimplifiedVenueActionsView> implements Unbinder {
  protected T target;

  public SimplifiedVenueActionsViewUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;
    // The field inlineRatingNoVisitsTitle reads the string id inlineRateNoVisitsTitle, and the two
    // names differ.
    target.inlineRatingNoVisitsTitle = res.getString(R.string.inlineRateNoVisitsTitle);
    // Passing the theme lets theme attributes referenced by these drawables resolve; all three are
    // loaded once, at bind time.
    target.bgCircleOutlineGray = Utils.getDrawable(res, theme, R.drawable.circle_gray_outline);
    target.dislikeDrawable = Utils.getDrawable(res, theme, R.drawable.ic_venue_action_dislike);
    target.mehDrawable = Utils.getDrawable(res, theme, R.drawable.ic_venue_action_meh);
    // The four overlays are typed as plain View; the like button must be a CircleConfettiButton
    // and the dislike and meh buttons ImageButtons, or the lookup throws.
    target.saveOverlay = finder.findRequiredViewAsType(source, R.id.saveOverlay, "field 'saveOverlay'", View.class);
    target.tipOverlay = finder.findRequiredViewAsType(source, R.id.tipOverlay, "field 'tipOverlay'", View.class);
    target.rateOverlay = finder.findRequiredViewAsType(source, R.id.rateOverlay, "field 'rateOverlay'", View.class);
    target.beenHereOverlay = finder.findRequiredViewAsType(source, R.id.beenHereOverlay, "field 'beenHereOverlay'", View.class);
    target.llRateButtons = finder.findRequiredViewAsType(source, R.id.llRateButtons, "field 'llRateButtons'", LinearLayout.class);
    target.tvRate = finder.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TextView.class);
    target.tvBeenHere = finder.findRequiredViewAsType(source, R.id.tvBeenHere, "field 'tvBeenHere'", TextView.class);
    target.tvSave = finder.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.ccbLike = finder.findRequiredViewAsType(source, R.id.ccbLike, "field 'ccbLike'", CircleConfettiButton.class);
    target.ibDislikeButton = finder.findRequiredViewAsType(source, R.id.ibDislikeButton, "field 'ibDislikeButton'", ImageButton.class);
    target.ibMehButton = finder.findRequiredViewAsType(source, R.id.ibMehButton, "field 'ibMehButton'", ImageButton.class);
    target.tvRatingTitle = finder.findRequiredViewAsType(source, R.id.tvRatingTitle, "field 'tvRatingTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind; the check comes before any field is touched, so a failed call
    // changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saveOverlay = null;
    target.tipOverlay = null;
    target.rateOverlay = null;
    target.beenHereOverlay = null;
    target.llRateButtons = null;
    target.tvRate = null;
    target.tvBeenHere = null;
    target.tvSave = null;
    target.ccbLike = null;
    target.ibDislikeButton = null;
    target.ibMehButton = null;
    target.tvRatingTitle = null;

    this.target = null;
  }
}
