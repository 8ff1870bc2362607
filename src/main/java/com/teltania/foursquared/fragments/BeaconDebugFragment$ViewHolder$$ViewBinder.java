/*
 * Fills a BeaconDebugFragment$ViewHolder's tvBeaconText on bind from the required view with the
 * given numeric id, and sets the field back to null on unbind.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class BeaconDebugFragment$ViewHolder$$ViewBinder<T extends BeaconDebugFragment$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690080, "field 'tvBeaconText'");
    target.tvBeaconText = finder.castView(view, 2131690080, "field 'tvBeaconText'");
  }

  @Override public void unbind(T target) {
    target.tvBeaconText = null;
  }
}
