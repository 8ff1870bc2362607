/*
 * ButterKnife ViewBinder for PhotoTagAutocompleteDialogFragment. bind resolves the source's
 * Context through the Finder and passes the target, the Finder, the source, and that context's
 * Resources and Theme to a new PhotoTagAutocompleteDialogFragment_ViewBinding, which it returns as
 * the Unbinder.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoTagAutocompleteDialogFragment_ViewBinder implements ViewBinder<PhotoTagAutocompleteDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, PhotoTagAutocompleteDialogFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new PhotoTagAutocompleteDialogFragment_ViewBinding<>(target, finder, source, res, theme);
  }
}
