package com.ixtaren.common.app.support;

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
}
