package com.teltania.foursquared.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

import com.ixtaren.lib.types.Expertise;

/**
 * Animations of a user's expertise.
 */
public class ExpertiseHelper {

    private static final long PROGRESS_MILLIS = 1000L;

    /**
     * Moves the bar from the expertise's score by the change's delta (kept within the bar's max);
     * null when the delta carries no change.
     */
    public Animator createExpertiseAnimation(Expertise.ExpertiseDelta delta, ProgressBar progressBar) {
        if (delta.getExpertiseChange() == null || delta.getExpertise() == null) {
            return null;
        }
        int from = delta.getExpertise().getScore();
        int to = Math.min(progressBar.getMax(), from + delta.getExpertiseChange().getDelta());
        return ObjectAnimator.ofInt(progressBar, "progress", from, to).setDuration(PROGRESS_MILLIS);
    }
}
