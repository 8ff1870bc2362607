/*
 * ButterKnife view binder for ShareMapFragment: it gets resources from the finder's context and
 * returns a ShareMapFragment_ViewBinding that does the actual binding.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareMapFragment_ViewBinder implements ViewBinder<ShareMapFragment> {
  @Override
  public Unbinder bind(final Finder finder, final ShareMapFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new ShareMapFragment_ViewBinding<>(target, finder, source, res);
  }
}
