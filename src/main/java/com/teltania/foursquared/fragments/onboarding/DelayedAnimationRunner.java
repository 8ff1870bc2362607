/*
 * Posted after the personalizing animation, it finishes the host activity with RESULT_OK unless
 * the fragment has no activity or the activity is already finishing.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.app.Activity;

/**
 * Closes the personalizing screen once its animation has settled.
 */
final class DelayedAnimationRunner implements Runnable {
    private final PersonalizingAnimationFragment fragment;

    DelayedAnimationRunner(PersonalizingAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
