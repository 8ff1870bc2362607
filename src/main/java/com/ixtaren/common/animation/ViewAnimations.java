package com.ixtaren.common.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Fades of a view's alpha, after a delay, telling the listener (may be null) when they run.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    public static void fadeIn(View view, long duration, long delay, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).setListener(listener).start();
    }

    public static void fadeOut(View view, long duration, long delay, Animator.AnimatorListener listener) {
        view.animate().alpha(0f).setDuration(duration).setStartDelay(delay).setListener(listener).start();
    }
}
