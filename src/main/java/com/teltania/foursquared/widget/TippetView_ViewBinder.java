/*
 * Binding entry point for TippetView: bind passes the target, finder and source to a new
 * TippetViewUnbinder and returns it.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TippetView_ViewBinder implements ViewBinder<TippetView> {
  @Override public Unbinder bind(Finder finder, TippetView target, Object source) {
    return new TippetViewUnbinder<>(target, finder, source);
  }
}
