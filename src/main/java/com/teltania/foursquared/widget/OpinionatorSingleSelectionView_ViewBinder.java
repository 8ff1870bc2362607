/*
 * Creates the binding for an OpinionatorSingleSelectionView, passing the context's resources and
 * theme so the bound colour and drawable fields can be resolved along with the views.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpinionatorSingleSelectionView_ViewBinder implements ViewBinder<OpinionatorSingleSelectionView> {
  @Override
  public Unbinder bind(Finder finder, OpinionatorSingleSelectionView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new OpinionatorSingleSelectionView_ViewBinding<>(target, finder, source, res, theme);
  }
}
