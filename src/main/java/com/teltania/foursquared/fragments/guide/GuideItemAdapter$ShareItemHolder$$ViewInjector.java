/*
 * Finds the view with id vtvItem under the source and stores it, cast, in the share holder's
 * vtvItem field; reset clears that field so the reference is dropped.
 */
package com.teltania.foursquared.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class GuideItemAdapter$ShareItemHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.guide.GuideItemAdapter$ShareItemHolder > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vtvItem, "field 'vtvItem'");
    target.vtvItem = finder.castView(view, R.id.vtvItem, "field 'vtvItem'");
  }

  @Override public void reset(T target) {
    target.vtvItem = null;
  }
}
