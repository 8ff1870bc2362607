/*
 * Assigns the tips fragment's refresh container and recycler view from its layout, failing with
 * the field's name when either id is missing, and clears both on unbind.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class VenueTipsFragment2$$ViewBinder<T extends com.teltania.foursquared.fragments.VenueTipsFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690041, "field 'srlRefreshContainer'");
    target.srlRefreshContainer = finder.castView(view, 2131690041, "field 'srlRefreshContainer'");
    view = finder.findRequiredView(source, 2131690042, "field 'rvRecyclerView'");
    target.rvRecyclerView = finder.castView(view, 2131690042, "field 'rvRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.srlRefreshContainer = null;
    target.rvRecyclerView = null;
  }
}
