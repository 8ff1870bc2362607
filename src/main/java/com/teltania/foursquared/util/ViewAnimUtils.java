package com.teltania.foursquared.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades a view in (showing it first) or out (hiding it at the end) over the given time after the
 * given delay, then tells the listener, if any.
 */
public final class ViewAnimUtils {

    private ViewAnimUtils() {
    }

    public static void show(final View view, long duration, long delay, final Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).setListener(listener).start();
    }

    public static void hide(final View view, long duration, long delay, final Animator.AnimatorListener listener) {
        view.animate().alpha(0f).setDuration(duration).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.animate().setListener(null);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        }).start();
    }
}
