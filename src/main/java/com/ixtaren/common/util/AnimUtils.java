package com.ixtaren.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Small view animations.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /**
     * Shows the view and fades it in from transparent over the duration, after the delay (both in
     * ms); the listener, if any, hears the animation.
     */
    public static void animateIn(View view, long duration, long delay, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(listener);
    }

    /**
     * Fades the view out over the duration, after the delay (both in ms), then hides it; the
     * listener, if any, hears the animation.
     */
    public static void animateOut(final View view, long duration, long delay, final Animator.AnimatorListener listener) {
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(animation);
                        }
                    }
                });
    }
}
