package com.ixtaren.common.util;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The schedulers the view models hand their results to: the main thread, where the screens
 * observe them.
 */
public class SchedulerProvider {

    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
