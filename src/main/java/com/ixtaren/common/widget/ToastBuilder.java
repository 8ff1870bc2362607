package com.ixtaren.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-app toast drawn over an activity's content: set its gravity, duration, animations and
 * whether it fades in, then setContentView shows the given view in the activity's content frame.
 * After the duration (3000 ms unless set) the toast goes away by itself; dismiss removes it earlier.
 */
public class ToastBuilder {

    private static final long DEFAULT_DURATION_MILLIS = 3000L;
    private static final long FADE_MILLIS = 250L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Animator> animations = new ArrayList<>();
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private long duration = DEFAULT_DURATION_MILLIS;
    private int gravity = Gravity.BOTTOM;
    private boolean animated;
    private View contentView;

    public ToastBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity's content frame the toast is drawn in; null once the activity is gone.
     */
    public ViewGroup getContainer() {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * An animation played together with the others once the toast is shown.
     */
    public void addAnimation(Animator animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * Shows the view as the toast's content.
     */
    public void setContentView(View view) {
        ViewGroup container = getContainer();
        if (container == null || view == null) {
            return;
        }
        contentView = view;
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        List<Animator> all = new ArrayList<>(animations);
        if (animated) {
            all.add(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(FADE_MILLIS));
        }
        if (!all.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(all);
            set.start();
        }
        handler.postDelayed(dismissRunnable, duration);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView = null;
    }
}
