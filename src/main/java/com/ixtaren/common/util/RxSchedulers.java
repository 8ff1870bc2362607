package com.ixtaren.common.util;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The schedulers the screens hand their observables to.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    /**
     * The Android main (UI) thread.
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
