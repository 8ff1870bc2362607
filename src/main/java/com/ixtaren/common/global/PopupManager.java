package com.ixtaren.common.global;

import android.app.Activity;

import com.ixtaren.common.widget.FloatingPopup;

/**
 * Hands out floating popups so that only one shows at a time: a new one dismisses the last.
 */
public final class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    private FloatingPopup current;

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new popup over the activity, or null when the activity is gone.
     */
    public FloatingPopup createPopup(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (current != null) {
            current.dismiss();
        }
        current = new FloatingPopup(activity);
        return current;
    }
}
