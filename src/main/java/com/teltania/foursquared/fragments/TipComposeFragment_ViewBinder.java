/*
 * ButterKnife binder for TipComposeFragment that binds no views, only three integer resources.
 * bind takes the Resources from the source's context and copies the maximum, minimum and warning
 * character limits into the fragment's fields. It returns Unbinder.EMPTY because no views are
 * held.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipComposeFragment_ViewBinder implements ViewBinder<TipComposeFragment> {
  @Override public Unbinder bind(Finder finder, TipComposeFragment target, Object source) {
    bindResources(target, finder.getContext(source).getResources());
    return Unbinder.EMPTY;
  }

  public static void bindResources(TipComposeFragment target, Resources res) {
    target.mMaxChars = res.getInteger(2131558412);
    target.mMinChars = res.getInteger(2131558413);
    target.mWarningChars = res.getInteger(2131558414);
  }
}
