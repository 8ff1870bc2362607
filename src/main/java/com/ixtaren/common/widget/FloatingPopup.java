package com.ixtaren.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A message view floating over an activity's content, at its top or bottom: it fades in when
 * shown, and fades out when dismissed or, with auto-dismiss, after a while on screen.
 */
public class FloatingPopup {

    /** How long an auto-dismissing popup stays, in milliseconds. */
    private static final long AUTO_DISMISS_DELAY = 5000L;

    private final Activity activity;
    private final FrameLayout container;
    private int gravity = Gravity.BOTTOM;
    private long showDuration;
    private long hideDuration;
    private boolean autoDismiss;
    private long displayDuration = AUTO_DISMISS_DELAY;
    private boolean showing;

    private final Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FloatingPopup(Activity activity) {
        this.activity = activity;
        this.container = new FrameLayout(activity);
    }

    /**
     * The view the popup's content is laid out in.
     */
    public ViewGroup getContainer() {
        return container;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setShowDuration(long showDuration) {
        this.showDuration = showDuration;
    }

    public void setHideDuration(long hideDuration) {
        this.hideDuration = hideDuration;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Makes the popup dismiss itself after being shown for the duration, in milliseconds.
     */
    public void setDisplayDuration(long displayDuration) {
        this.displayDuration = displayDuration;
        this.autoDismiss = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the content over the activity.
     */
    public void show(View content) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        container.removeAllViews();
        container.addView(content);
        if (container.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            root.addView(container, params);
        }
        showing = true;
        container.setAlpha(0f);
        container.animate().alpha(1f).setDuration(showDuration).start();
        if (autoDismiss) {
            container.removeCallbacks(autoDismissRunnable);
            container.postDelayed(autoDismissRunnable, showDuration + displayDuration);
        }
    }

    /**
     * Fades the popup out and takes it off the activity.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        container.removeCallbacks(autoDismissRunnable);
        container.animate().alpha(0f).setDuration(hideDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    parent.removeView(container);
                }
            }
        }).start();
    }
}
