/*
 * Binds the views of a RatingTransparencyDialogFragment and reads its animationDelay from an
 * integer resource, then clears the views on unbind. All ids and the integer come from the
 * com.ixtaren.feature.venuepicker R class, so that module's resources must define them. Each view
 * lookup is required and throws, naming the field, when the id is missing or the view has another
 * type.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.view.FadeableSwipeableLayout;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.feature.venuepicker.R;
import com.teltania.foursquared.widget.RatingBarGraphView;
import com.teltania.foursquared.widget.RatingSliderView;

public class RatingTransparencyDialogFragment_ViewBinding<T extends RatingTransparencyDialogFragment> implements Unbinder {
  protected T target;

  public RatingTransparencyDialogFragment_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;
    // The delay is read before any view and is a plain int, so unbind leaves it as it is.
    target.animationDelay = res.getInteger(R.integer.animationDelay);
    target.llMain = finder.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.sivFgRating = finder.findRequiredViewAsType(source, R.id.sivFgRating, "field 'sivFgRating'", SquircleImageView.class);
    target.rbgvBarGraph = finder.findRequiredViewAsType(source, R.id.rbgvBarGraph, "field 'rbgvBarGraph'", RatingBarGraphView.class);
    target.rsvRatingSlider = finder.findRequiredViewAsType(source, R.id.rsvRatingSlider, "field 'rsvRatingSlider'", RatingSliderView.class);
    // vRoot must be a FadeableSwipeableLayout, while vTopBar may be any View since it is looked up
    // as View.class.
    target.vRoot = finder.findRequiredViewAsType(source, R.id.vRoot, "field 'vRoot'", FadeableSwipeableLayout.class);
    target.vTopBar = finder.findRequiredViewAsType(source, R.id.vTopBar, "field 'vTopBar'", View.class);
    target.tvSubtitle = finder.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.tvExplanation = finder.findRequiredViewAsType(source, R.id.tvExplanation, "field 'tvExplanation'", TextView.class);
    target.tvFooter = finder.findRequiredViewAsType(source, R.id.tvFooter, "field 'tvFooter'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target was cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMain = null;
    target.sivFgRating = null;
    target.rbgvBarGraph = null;
    target.rsvRatingSlider = null;
    target.vRoot = null;
    target.vTopBar = null;
    target.tvSubtitle = null;
    target.tvExplanation = null;
    target.tvFooter = null;

    this.target = null;
  }
}
