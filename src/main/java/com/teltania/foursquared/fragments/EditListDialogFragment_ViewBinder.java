/*
 * Binds the fields of EditListDialogFragment by returning an EditListDialogFragmentUnbinder built
 * from the target, finder and source.
 */
package com.teltania.foursquared.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditListDialogFragment_ViewBinder implements ViewBinder<EditListDialogFragment> {

    @Override
    public Unbinder bind(Finder finder, EditListDialogFragment target, Object source) {
        return new EditListDialogFragmentUnbinder<>(target, finder, source);
    }
}
