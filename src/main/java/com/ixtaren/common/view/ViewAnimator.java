package com.ixtaren.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Chainable wrapper around a property animation of a view: fade, vertical slide, scale, or several
 * of them played together.
 */
public class ViewAnimator {

    private final Animator animator;

    private ViewAnimator(Animator animator) {
        this.animator = animator;
    }

    public static ViewAnimator alpha(View view, float from, float to) {
        return new ViewAnimator(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));
    }

    public static ViewAnimator translateY(View view, float from, float to) {
        return new ViewAnimator(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to));
    }

    /**
     * Scales both axes together.
     */
    public static ViewAnimator scale(View view, float from, float to) {
        return new ViewAnimator(ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)));
    }

    /**
     * Plays the given animations at the same time; delay and duration set on the result apply to
     * all of them.
     */
    public static ViewAnimator together(ViewAnimator[] animators) {
        AnimatorSet set = new AnimatorSet();
        Animator[] items = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].animator;
        }
        set.playTogether(items);
        return new ViewAnimator(set);
    }

    public ViewAnimator setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public ViewAnimator setStartDelay(long startDelay) {
        animator.setStartDelay(startDelay);
        return this;
    }

    public ViewAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }
}
