package com.teltania.foursquared.fragments.homepage2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixtaren.common.api.ExploreArgs;

/**
 * Opens the results once the icons have faded out: those of a category by name, else those the
 * given arguments describe.
 */
class OpenResultsAnimatorListener extends AnimatorListenerAdapter {
    private final HomepageFragment2 fragment;
    private final String categoryName;
    private final ExploreArgs.ExploreArgsBuilder args;

    OpenResultsAnimatorListener(HomepageFragment2 fragment, String categoryName, ExploreArgs.ExploreArgsBuilder args) {
        this.fragment = fragment;
        this.categoryName = categoryName;
        this.args = args;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (categoryName != null) {
            fragment.openExploreQuery(categoryName);
        } else {
            fragment.startResultsActivity(args);
        }
    }
}
