/*
 * Butter Knife view binder for the rating dialog fragment. Unlike the adapter binders, it also
 * takes the Resources from the source's context and passes them to the ViewBinding together with
 * the target, finder and source.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RatingTransparencyDialogFragment_ViewBinder implements ViewBinder<RatingTransparencyDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, RatingTransparencyDialogFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new RatingTransparencyDialogFragment_ViewBinding<>(target, finder, source, res);
  }
}
