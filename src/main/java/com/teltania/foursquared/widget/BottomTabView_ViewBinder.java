/*
 * Binds a BottomTabView. The finder resolves the Context of source, and its Resources go with
 * target, finder and source into the returned BottomTabViewUnbinder.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BottomTabView_ViewBinder implements ViewBinder<BottomTabView> {
  @Override public Unbinder bind(Finder finder, BottomTabView target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new BottomTabViewUnbinder<>(target, finder, source, res);
  }
}
