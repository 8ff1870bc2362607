/*
 * Binding entry point for TipDownvoteActionsView: bind passes the target, finder and source to a
 * new TipDownvoteActionsViewUnbinder and returns it.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipDownvoteActionsView_ViewBinder implements ViewBinder<TipDownvoteActionsView> {
  @Override public Unbinder bind(Finder finder, TipDownvoteActionsView target, Object source) {
    return new TipDownvoteActionsViewUnbinder(target, finder, source);
  }
}
