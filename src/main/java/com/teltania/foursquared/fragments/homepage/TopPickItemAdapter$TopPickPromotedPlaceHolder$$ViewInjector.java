/*
 * Binds the promoted-place row: the place container is cast to its view type, and both overflow
 * icons are stored as plain Views because the holder picks one of them at bind time. reset clears
 * all three fields.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class TopPickItemAdapter$TopPickPromotedPlaceHolder$$ViewInjector<T extends TopPickItemAdapter$TopPickPromotedPlaceHolder>
  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_picks_promoted_place_container, "field 'promotedPlaceView'");
    target.promotedPlaceView = finder.castView(view, R.id.top_picks_promoted_place_container, "field 'promotedPlaceView'");
    view = finder.findRequiredView(source, R.id.overflow_icon, "field 'ivOverflow'");
    target.ivOverflow = view;
    // Both icons are required, so the promoted layout must carry experiment_overflow_icon even
    // when only the standard icon is used.
    view = finder.findRequiredView(source, R.id.experiment_overflow_icon, "field 'ivExperimentOverflow'");
    target.ivExperimentOverflow = view;
  }

  @Override public void reset(T target) {
    target.promotedPlaceView = null;
    target.ivOverflow = null;
    target.ivExperimentOverflow = null;
  }
}
