package com.ixtaren.common.app.support;

import android.app.Activity;

import com.ixtaren.common.widget.AnimatedToast;

/**
 * The toaster under the name some screens use.
 */
public final class ToastManager extends Toaster {

    private static final ToastManager INSTANCE = new ToastManager();

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public static ToastManager get() {
        return INSTANCE;
    }

    /**
     * A toast drawn over the activity's content; null when none can be shown there.
     */
    public AnimatedToast create(Activity activity) {
        return AnimatedToast.create(activity);
    }
}
