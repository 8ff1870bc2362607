package com.ixtaren.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Builds view animations that run together: {@code together(a, b).duration(250).withEnd(r).start()}.
 */
public final class AnimationBuilder {

    private final AnimatorSet set = new AnimatorSet();

    private AnimationBuilder(Animator... animators) {
        set.playTogether(animators);
    }

    public static AnimationBuilder together(Animator... animators) {
        return new AnimationBuilder(animators);
    }

    /**
     * Animates the view's layout height from one pixel height to another.
     */
    public static Animator heightAnimator(int fromHeight, int toHeight, final View view) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * Turns the view between two directions: 1 is the view as drawn, -1 is the view turned half a
     * circle (a disclosure arrow pointing the other way).
     */
    public static Animator rotation(View view, float fromDirection, float toDirection) {
        return ObjectAnimator.ofFloat(view, View.ROTATION, (1f - fromDirection) * 90f, (1f - toDirection) * 90f);
    }

    public AnimationBuilder duration(long millis) {
        set.setDuration(millis);
        return this;
    }

    /**
     * The action runs once the animations have ended.
     */
    public AnimationBuilder withEnd(final Runnable action) {
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action.run();
            }
        });
        return this;
    }

    public void start() {
        set.start();
    }
}
