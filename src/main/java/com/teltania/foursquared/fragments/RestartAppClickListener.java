package com.teltania.foursquared.fragments;

import android.content.DialogInterface;

import com.ixtaren.core.AppRestarter;

/**
 * "Restart" of the dialog that follows a setting which only takes effect on a new start: starts
 * the app over at its launcher screen.
 */
class RestartAppClickListener implements DialogInterface.OnClickListener {
    private final DebugSettingsFragment fragment;

    RestartAppClickListener(DebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppRestarter.get().restart(fragment.getActivity());
    }
}
