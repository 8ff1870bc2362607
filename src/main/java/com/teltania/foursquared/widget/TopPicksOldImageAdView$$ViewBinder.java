/*
 * Binds the ad image and ad message fields of a TopPicksOldImageAdView as required views cast to
 * their field types, and clears both on unbind.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife;

public class TopPicksOldImageAdView$$ViewBinder<T extends TopPicksOldImageAdView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690081, "field 'mAdImageView'");
    target.mAdImageView = finder.castView(view, 2131690081, "field 'mAdImageView'");
    view = finder.findRequiredView(source, 2131690082, "field 'mAdMessageView'");
    target.mAdMessageView = finder.castView(view, 2131690082, "field 'mAdMessageView'");
  }

  @Override public void unbind(T target) {
    target.mAdImageView = null;
    target.mAdMessageView = null;
  }
}
