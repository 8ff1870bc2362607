/*
 * Builds the view binder for OpinionatorDialogFragment by taking the context, resources and theme
 * from the binding source and passing them, with the target and finder, to
 * OpinionatorDialogFragmentUnbinder.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionatorDialogFragment_ViewBinder implements ViewBinder<OpinionatorDialogFragment> {
  @Override
  public Unbinder bind(final Finder finder, final OpinionatorDialogFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new OpinionatorDialogFragmentUnbinder<>(target, finder, source, res, theme);
  }
}
