package com.teltania.foursquared.fragments.onboarding;

/**
 * Starts loading the splash screen's photo tiles a moment after the old layout is shown.
 */
final class SplashDelayedRunnable implements Runnable {
    private final Foursquare7SplashFragment fragment;

    SplashDelayedRunnable(Foursquare7SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.photoTiles != null) {
            fragment.photoTiles.startLoading();
        }
    }
}
