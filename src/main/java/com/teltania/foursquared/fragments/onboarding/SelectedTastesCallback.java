package com.teltania.foursquared.fragments.onboarding;

import android.content.Context;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.Empty;

/**
 * The answer to saving the picked tastes on the user; a failure is shown as a toast.
 */
final class SelectedTastesCallback extends ResponseCallback<Empty> {
    private final TasteWallGameOnboardingFragment fragment;

    SelectedTastesCallback(TasteWallGameOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity() != null ? fragment.getActivity().getApplicationContext() : null;
    }
}
