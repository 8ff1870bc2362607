package com.ixtaren.common.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A message drawn over a screen's content: the given view fades in on the screen's content frame,
 * stays for the display time, then fades out and is taken off again.
 */
public class AnimatedToast {

    private final ViewGroup container;
    private long fadeInDuration;
    private long fadeOutDuration;
    private long displayDuration;

    public AnimatedToast(ViewGroup container) {
        this.container = container;
    }

    /**
     * A toast over the activity's content frame; null when the activity has none (not yet set up
     * or already going away).
     */
    public static AnimatedToast create(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        return content instanceof ViewGroup ? new AnimatedToast((ViewGroup) content) : null;
    }

    /**
     * The frame the toast's view is added to; views are inflated against it.
     */
    public ViewGroup getContainer() {
        return container;
    }

    public void setFadeInDuration(long durationMs) {
        fadeInDuration = durationMs;
    }

    public void setFadeOutDuration(long durationMs) {
        fadeOutDuration = durationMs;
    }

    public void setDisplayDuration(long durationMs) {
        displayDuration = durationMs;
    }

    public void show(final View view) {
        container.addView(view);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(fadeInDuration);
        view.startAnimation(fadeIn);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(fadeOutDuration);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                container.removeView(view);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(fadeOut);
            }
        }, fadeInDuration + displayDuration);
    }
}
