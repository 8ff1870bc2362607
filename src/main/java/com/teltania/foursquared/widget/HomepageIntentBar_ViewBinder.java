/*
 * Binds a HomepageIntentBar by reading Resources from the source's context and passing them, with
 * the finder and source, to the matching view binding, which is returned as the Unbinder.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomepageIntentBar_ViewBinder implements ViewBinder<HomepageIntentBar> {
  @Override
  public final Unbinder bind(Finder finder, HomepageIntentBar target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new HomepageIntentBar_ViewBinding(target, finder, source, res);
  }
}
