/*
 * Butter Knife binder for TipMapCardFragment that returns a TipMapCardUnbinder built from target,
 * finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipMapCardFragment_ViewBinder implements ViewBinder<TipMapCardFragment> {
  @Override
  public Unbinder bind(Finder finder, TipMapCardFragment target, Object source) {
    return new TipMapCardUnbinder<>(target, finder, source);
  }
}
