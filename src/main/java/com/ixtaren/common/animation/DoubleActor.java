package com.ixtaren.common.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * A chainable wrapper around a view animation: built from a property change (translateY, fade) or
 * from several of them played together, then given a duration, interpolator and delay, and
 * started.
 */
public final class DoubleActor {

    private final Animator animator;

    private DoubleActor(Animator animator) {
        this.animator = animator;
    }

    /**
     * Moves the view's translationY from one value to another.
     */
    public static DoubleActor translateY(View view, float from, float to) {
        return new DoubleActor(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to));
    }

    /**
     * Changes the view's alpha from one value to another.
     */
    public static DoubleActor fade(View view, float from, float to) {
        return new DoubleActor(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));
    }

    /**
     * Plays the given animations at the same time; duration, interpolator and delay set on the
     * result apply to all of them.
     */
    public static DoubleActor together(DoubleActor... actors) {
        AnimatorSet set = new AnimatorSet();
        Animator[] animators = new Animator[actors.length];
        for (int i = 0; i < actors.length; i++) {
            animators[i] = actors[i].animator;
        }
        set.playTogether(animators);
        return new DoubleActor(set);
    }

    public DoubleActor duration(long durationMs) {
        animator.setDuration(durationMs);
        return this;
    }

    public DoubleActor interpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public DoubleActor delay(long delayMs) {
        animator.setStartDelay(delayMs);
        return this;
    }

    public void start() {
        animator.start();
    }
}
