package com.ixtaren.common.toast;

import android.app.Activity;

import com.ixtaren.common.widget.ToastBuilder;

/**
 * Makes the in-app toasts; one shows at a time, so a new toast takes the place of the one shown.
 */
public final class ToastFactory {

    private static final ToastFactory INSTANCE = new ToastFactory();

    private ToastBuilder current;

    private ToastFactory() {
    }

    public static ToastFactory getInstance() {
        return INSTANCE;
    }

    public ToastBuilder createToast(Activity activity) {
        dismissCurrent();
        current = new ToastBuilder(activity);
        return current;
    }

    /**
     * Removes the toast shown, if any.
     */
    public void dismissCurrent() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
