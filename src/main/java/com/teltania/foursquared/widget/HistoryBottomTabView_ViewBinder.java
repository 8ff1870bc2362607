/*
 * Binds HistoryBottomTabView by reading Resources from the source's context and passing them, with
 * the target and source, to a new HistoryBottomTabView_ViewBinding.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryBottomTabView_ViewBinder implements ViewBinder<HistoryBottomTabView> {
  @Override public Unbinder bind(Finder finder, HistoryBottomTabView target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new HistoryBottomTabView_ViewBinding<>(target, finder, source, res);
  }
}
