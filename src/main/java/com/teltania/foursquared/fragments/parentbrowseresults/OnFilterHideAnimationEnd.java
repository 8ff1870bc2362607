package com.teltania.foursquared.fragments.parentbrowseresults;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

/**
 * When the toolbars have animated back for the screen this one was opened from, the activity
 * closes without a transition of its own.
 */
class OnFilterHideAnimationEnd extends AnimatorListenerAdapter {
    private final ParentBrowseResultsFragment fragment;

    OnFilterHideAnimationEnd(ParentBrowseResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
