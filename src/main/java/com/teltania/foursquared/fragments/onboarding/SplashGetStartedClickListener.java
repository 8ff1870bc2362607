package com.teltania.foursquared.fragments.onboarding;

import android.content.Intent;
import android.view.View;

import com.teltania.foursquared.LoginActivity;

/**
 * "Get started" on the welcome screen leads on to signing up or logging in.
 */
final class SplashGetStartedClickListener implements View.OnClickListener {
    private final Foursquare7SplashFragment fragment;

    SplashGetStartedClickListener(Foursquare7SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
}
