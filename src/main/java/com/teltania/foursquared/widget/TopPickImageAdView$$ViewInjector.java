/*
 * Wires the two ButterKnife-annotated views of TopPickImageAdView: inject looks each one up by id
 * and casts it into its field, and reset clears them.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.teltania.foursquared.R;

public class TopPickImageAdView$$ViewInjector<T extends TopPickImageAdView> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent, and the quoted field description is what the
    // error message names.
    target.mAdImageView = finder.castView((View) finder.findRequiredView(source, R.id.ivAd, "field 'mAdImageView'"), R.id.ivAd, "field 'mAdImageView'");
    target.mAdMessageView = finder.castView((View) finder.findRequiredView(source, R.id.tvAdMessage, "field 'mAdMessageView'"), R.id.tvAdMessage, "field 'mAdMessageView'");
  }

  @Override public void reset(T target) {
    // Dropping both references lets the target release its views.
    target.mAdImageView = null;
    target.mAdMessageView = null;
  }
}
