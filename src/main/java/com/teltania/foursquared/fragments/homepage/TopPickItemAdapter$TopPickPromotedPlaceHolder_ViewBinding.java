/*
 * Binds a promoted venue row's container view and its two overflow icons into the holder, and
 * unbind nulls all three. Binding happens once, and unbind can then run once.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TopPickPromotedPlaceView;

/**
 * Butter Knife 8 binding of TopPickItemAdapter$TopPickPromotedPlaceHolder, in place of the older injector; every view is required in its
 * layout.
 */
public class TopPickItemAdapter$TopPickPromotedPlaceHolder_ViewBinding<T extends TopPickItemAdapter$TopPickPromotedPlaceHolder> implements Unbinder {
  protected T target;

  public TopPickItemAdapter$TopPickPromotedPlaceHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The container must be a TopPickPromotedPlaceView or a subclass. Any other class under that
    // id throws during binding.
    target.promotedPlaceView = finder.findRequiredViewAsType(source, R.id.top_picks_promoted_place_container, "field 'promotedPlaceView'", TopPickPromotedPlaceView.class);
    target.ivOverflow = finder.findRequiredViewAsType(source, R.id.overflow_icon, "field 'ivOverflow'", View.class);
    // Both overflow ids are required, so a layout that lacks either one fails as soon as the
    // holder is bound.
    target.ivExperimentOverflow = finder.findRequiredViewAsType(source, R.id.experiment_overflow_icon, "field 'ivExperimentOverflow'", View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.promotedPlaceView = null;
    target.ivOverflow = null;
    target.ivExperimentOverflow = null;

    this.target = null;
  }
}
