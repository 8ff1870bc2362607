/*
 * ButterKnife ViewBinder for BottomToastView. It reads Resources from the source's context and
 * returns a BottomToastViewBinding as the Unbinder.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BottomToastView_ViewBinder implements ViewBinder<BottomToastView> {
  @Override
  public Unbinder bind(Finder finder, BottomToastView target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new BottomToastViewBinding(target, finder, source, res);
  }
}
