/*
 * Binds the six view fields of a VenuePhotoAndRatingHeaderView, from ids in com.ixtaren.common.R,
 * and unbind nulls them and the target. A missing id or a view of the wrong class throws with the
 * field's name. unbind may run only once.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.SquircleImageView;

// Generated code from Butter Knife. Do not modify!
public class VenuePhotoAndRatingHeaderView_ViewBinding<T extends VenuePhotoAndRatingHeaderView> implements Unbinder {
  protected T target;

  public VenuePhotoAndRatingHeaderView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.vphPhotoHeader = finder.findRequiredViewAsType(source, R.id.vphPhotoHeader, "field 'vphPhotoHeader'", VenuePhotoHeader.class);
    // Passing View.class makes the type check accept any view at this id.
    target.vRating = finder.findRequiredViewAsType(source, R.id.vRating, "field 'vRating'", View.class);
    target.tvRatingSignals = finder.findRequiredViewAsType(source, R.id.tvRatingSignals, "field 'tvRatingSignals'", TextView.class);
    // The rating curve must be a RatingCurveView, or the lookup throws.
    target.rcvRatingBand = finder.findRequiredViewAsType(source, R.id.rcvRatingBand, "field 'rcvRatingBand'", RatingCurveView.class);
    target.sivBgRating = finder.findRequiredViewAsType(source, R.id.sivBgRating, "field 'sivBgRating'", SquircleImageView.class);
    target.sivFgRating = finder.findRequiredViewAsType(source, R.id.sivFgRating, "field 'sivFgRating'", SquircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vphPhotoHeader = null;
    target.vRating = null;
    target.tvRatingSignals = null;
    target.rcvRatingBand = null;
    target.sivBgRating = null;
    target.sivFgRating = null;

    // Forgetting the target lets the header view be collected.
    this.target = null;
  }
}
