/*
 * Hands ButterKnife a PrivacySettingsFragment_ViewBinding that binds the target fragment's views
 * through the given finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrivacySettingsFragment_ViewBinder implements ViewBinder<PrivacySettingsFragment> {
	@Override
	public Unbinder bind(Finder finder, final PrivacySettingsFragment target, Object source) {
		return new PrivacySettingsFragment_ViewBinding<>(target, finder, source);
	}
}
