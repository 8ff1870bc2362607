package com.teltania.foursquared.util;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Readies the activity that hosts an onboarding step: the step fills the screen, so the host's
 * action bar is hidden.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void setupActivity(Activity activity) {
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        } else if (activity != null && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            com.ixtaren.common.util.KeyboardUtils.hideKeyboard(activity);
        }
    }

    public static android.view.animation.Animation loadAnimation(Activity activity, int animationId) {
        return android.view.animation.AnimationUtils.loadAnimation(activity, animationId);
    }

    /**
     * Sets the view's left and top padding; its bottom padding too unless bottom is null. The
     * right padding is kept.
     */
    public static void adjustPadding(android.view.View view, int left, int top, Integer bottom) {
        view.setPadding(left, top, view.getPaddingRight(), bottom != null ? bottom : view.getPaddingBottom());
    }

    /**
     * Gives a toolbar its navigation icon, title and navigation action; a zero resource or no
     * listener leaves that part as it is.
     */
    public static void configureToolbar(android.support.v7.widget.Toolbar toolbar, int navigationIconRes, int titleRes,
                                        android.view.View.OnClickListener navigationListener) {
        if (toolbar == null) {
            return;
        }
        if (navigationIconRes != 0) {
            toolbar.setNavigationIcon(navigationIconRes);
        }
        if (titleRes != 0) {
            toolbar.setTitle(titleRes);
        }
        if (navigationListener != null) {
            toolbar.setNavigationOnClickListener(navigationListener);
        }
    }

    public static void prepareActivity(Activity activity) {
        setupActivity(activity);
    }
}
