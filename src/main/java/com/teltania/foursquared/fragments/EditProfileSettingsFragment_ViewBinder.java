/*
 * Binds the fields of EditProfileSettingsFragment by returning an
 * EditProfileSettingsFragmentUnbinder built from the target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProfileSettingsFragment_ViewBinder implements ViewBinder<EditProfileSettingsFragment> {

    @Override
    public Unbinder bind(Finder finder, EditProfileSettingsFragment target, Object source) {
        return new EditProfileSettingsFragmentUnbinder<>(target, finder, source);
    }
}
