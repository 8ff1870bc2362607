package com.teltania.foursquared.fragments.onboarding;

import android.content.Context;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.UserResponse;

/**
 * The signed-in user's own profile: its id is the one the edu step's logged events carry.
 */
final class EduUserResponseCallback extends ResponseCallback<UserResponse> {
    private final EduOnboardingFragment fragment;

    EduUserResponseCallback(EduOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserResponse result) {
        if (result != null && result.getUser() != null) {
            fragment.userId = result.getUser().getId();
        }
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }
}
