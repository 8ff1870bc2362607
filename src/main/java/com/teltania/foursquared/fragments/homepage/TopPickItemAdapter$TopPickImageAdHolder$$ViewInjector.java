/*
 * Fills the image-ad holder's two fields from its row view: the ad container, cast to the field's
 * type, and the overflow icon, kept as a plain View; reset nulls both.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class TopPickItemAdapter$TopPickImageAdHolder$$ViewInjector<T extends TopPickItemAdapter$TopPickImageAdHolder>
  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_picks_image_ad_container, "field 'imageAdView'");
    target.imageAdView = finder.castView(view, R.id.top_picks_image_ad_container, "field 'imageAdView'");
    // No cast is needed because ivOverflow is declared as View, so any view with the overflow_icon
    // id fits.
    view = finder.findRequiredView(source, R.id.overflow_icon, "field 'ivOverflow'");
    target.ivOverflow = view;
  }

  @Override public void reset(T target) {
    target.imageAdView = null;
    target.ivOverflow = null;
  }
}
