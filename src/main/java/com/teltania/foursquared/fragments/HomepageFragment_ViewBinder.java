/*
 * Reads Resources from the context of source before binding, because the HomepageFragment binding
 * loads two dimension values as well as views.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomepageFragment_ViewBinder implements ViewBinder<HomepageFragment> {
  @Override
  public Unbinder bind(Finder finder, HomepageFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new HomepageFragment_ViewBinding<>(target, finder, source, res);
  }
}
