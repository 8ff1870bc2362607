/*
 * Hides its own icon with GONE when that icon's animator ends, so after arriving the icon neither
 * draws nor takes space.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

/**
 * An icon that has flown into the personalize icon disappears into it.
 */
final class IconAnimatorListener extends AnimatorListenerAdapter {
    private final PersonalizingAnimationFragment fragment;
    private final ImageView icon;

    /**
     * One listener per icon, each bound to the icon it hides.
     */
    IconAnimatorListener(PersonalizingAnimationFragment fragment, ImageView icon) {
        this.fragment = fragment;
        this.icon = icon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        icon.setVisibility(View.GONE);
    }
}
