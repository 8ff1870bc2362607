/*
 * ButterKnife binder for ThirdPartyAppSettingsFragment. bind returns a new
 * ThirdPartyAppSettingsFragment_Unbinder built from the target, finder and source, and that object
 * is the handle later used for unbinding.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThirdPartyAppSettingsFragment_ViewBinder implements ViewBinder<ThirdPartyAppSettingsFragment> {
  @Override public Unbinder bind(Finder finder, ThirdPartyAppSettingsFragment target, Object source) {
    return new ThirdPartyAppSettingsFragment_Unbinder<>(target, finder, source);
  }
}
