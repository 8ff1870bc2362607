/*
 * Wires a SimilarVenuesView to its layout. The constructor looks up four required views by id in
 * source and stores them in the target's fields. unbind clears those fields and drops the target,
 * so it works once; a second call throws IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class SimilarVenuesViewUnbinder<T extends SimilarVenuesView> implements Unbinder {
  /**
   * Null after unbind; unbind uses that to detect a repeated call.
   */
  protected T target;

  public SimilarVenuesViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and checked against the given class, so a layout missing one of
    // these ids or holding another view type fails here.
    target.vpSimilarVenues = finder.findRequiredViewAsType(source, R.id.vpSimilarVenues, "field 'vpSimilarVenues'", ViewPager.class);
    target.tvHeader = finder.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.rlSimilarVenuesError = finder.findRequiredViewAsType(source, R.id.rlSimilarVenuesError, "field 'rlSimilarVenuesError'", RelativeLayout.class);
    target.ivCloseError = finder.findRequiredViewAsType(source, R.id.ivCloseError, "field 'ivCloseError'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpSimilarVenues = null;
    target.tvHeader = null;
    target.rlSimilarVenuesError = null;
    target.ivCloseError = null;

    this.target = null;
  }
}
