/*
 * Fades a view to opaque or transparent, animated or at once; both public methods pass their
 * target alpha to one helper.
 */
package com.ixtaren.core.util;

import android.animation.Animator;
import android.view.View;

/**
 * Fades a list in or out.
 */
public final class ListAnimations {

    private ListAnimations() {
    }

    public static void fadeIn(View view, long duration, long delay, Animator.AnimatorListener listener) {
        fade(view, 1f, duration, delay, listener);
    }

    public static void fadeOut(View view, long duration, long delay, Animator.AnimatorListener listener) {
        fade(view, 0f, duration, delay, listener);
    }

    private static void fade(View view, float alpha, long duration, long delay, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        // Stops any fade already running before a new one starts.
        view.animate().cancel();
        // With no duration and no delay the alpha is set directly, and the listener is not called.
        if (duration <= 0 && delay <= 0) {
            view.setAlpha(alpha);
            return;
        }
        view.animate().alpha(alpha).setDuration(duration).setStartDelay(delay).setListener(listener).start();
    }
}
