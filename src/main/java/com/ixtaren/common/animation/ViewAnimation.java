package com.ixtaren.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A property animation of one view, set up by chained calls, e.g.
 * {@code ViewAnimation.alpha(v, 1f, 0f).duration(200).onEnd(...).start()}.
 */
public class ViewAnimation {

    private final ObjectAnimator animator;
    private Runnable onStart;
    private Runnable onEnd;

    private ViewAnimation(ObjectAnimator animator) {
        this.animator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onStart != null) {
                    onStart.run();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }

    /**
     * Fades the view's alpha from one value to another.
     */
    public static ViewAnimation alpha(View view, float from, float to) {
        return new ViewAnimation(ObjectAnimator.ofFloat(view, View.ALPHA, from, to));
    }

    public ViewAnimation duration(long millis) {
        animator.setDuration(millis);
        return this;
    }

    /**
     * Runs when the animation starts.
     */
    public ViewAnimation onStart(Runnable action) {
        this.onStart = action;
        return this;
    }

    /**
     * Runs when the animation ends, also when it is cancelled.
     */
    public ViewAnimation onEnd(Runnable action) {
        this.onEnd = action;
        return this;
    }

    public void start() {
        animator.start();
    }
}
