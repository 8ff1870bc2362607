package com.teltania.foursquared.fragments.onboarding;

import android.view.ViewTreeObserver;

/**
 * Starts the personalizing animation once the screen is laid out, since the icons fly between
 * measured window positions; it runs once.
 */
final class AvatarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PersonalizingAnimationFragment fragment;

    AvatarLayoutListener(PersonalizingAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.getView() == null) {
            return;
        }
        fragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.assertUiReady();
    }
}
