/*
 * Binds nothing: the constructor only stores the target, and unbind clears it, throwing
 * IllegalStateException if the binding was already cleared.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

// Generated code from Butter Knife. Do not modify!
public class OpinionatorTipView_ViewBinding<T extends OpinionatorTipView> implements Unbinder {
  protected T target;

  public OpinionatorTipView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;
  }
}
