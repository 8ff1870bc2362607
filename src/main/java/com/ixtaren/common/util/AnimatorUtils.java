package com.ixtaren.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * Small view animations.
 */
public final class AnimatorUtils {

    /** How far, in degrees, the view tilts to each side while it wiggles. */
    private static final float WIGGLE_DEGREES = 5f;

    private AnimatorUtils() {
    }

    /**
     * A wiggle of the view: it tilts back and forth the given number of times over the duration
     * (in ms) and comes to rest where it started. The caller starts it.
     */
    public static Animator createAnimator(View view, float cycles, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, WIGGLE_DEGREES);
        animator.setInterpolator(new CycleInterpolator(cycles));
        animator.setDuration(duration);
        return animator;
    }
}
