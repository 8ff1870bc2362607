/*
 * Butter Knife binder for TipDetailFragment: it takes the resources from the finder's context for
 * source and returns a TipDetailFragmentUnbinder built from them with target, finder and source.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipDetailFragment_ViewBinder implements ViewBinder<TipDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, TipDetailFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new TipDetailFragmentUnbinder(target, finder, source, res);
  }
}
