/*
 * Binds the rating signals text, the rating curve and the rating images of a VenueRatingView.
 * unbind nulls these five fields and the target, and throws if called again.
 */
package com.teltania.foursquared.widget;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueRatingView_ViewBinding<T extends VenueRatingView> implements Unbinder {
  protected T target;

  public VenueRatingView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each typed lookup throws, naming the field, if the id is missing or the view is of another
    // class.
    target.tvRatingSignals = finder.findRequiredViewAsType(source, R.id.tvRatingSignals, "field 'tvRatingSignals'", TextView.class);
    target.rcvRatingBand = finder.findRequiredViewAsType(source, R.id.rcvRatingBand, "field 'rcvRatingBand'", RatingCurveView.class);
    // vRating is taken as a plain View, so any view class at this id is accepted.
    target.vRating = finder.findRequiredView(source, R.id.vRating, "field 'vRating'");
    target.sivBgRating = finder.findRequiredViewAsType(source, R.id.sivBgRating, "field 'sivBgRating'", SquircleImageView.class);
    target.sivFgRating = finder.findRequiredViewAsType(source, R.id.sivFgRating, "field 'sivFgRating'", SquircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRatingSignals = null;
    target.rcvRatingBand = null;
    target.vRating = null;
    target.sivBgRating = null;
    target.sivFgRating = null;

    // Forgetting the target lets the rating view be collected.
    this.target = null;
  }
}
