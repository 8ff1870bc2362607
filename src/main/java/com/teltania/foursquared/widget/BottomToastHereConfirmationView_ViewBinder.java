/*
 * Binds a BottomToastHereConfirmationView. The Resources of the Context that the finder resolves
 * for source go, with target, finder and source, into a new
 * BottomToastHereConfirmationViewUnbinder, which is returned as the Unbinder.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BottomToastHereConfirmationView_ViewBinder implements ViewBinder<BottomToastHereConfirmationView> {
  @Override public Unbinder bind(Finder finder, BottomToastHereConfirmationView target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new BottomToastHereConfirmationViewUnbinder(target, finder, source, res);
  }
}
