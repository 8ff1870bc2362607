package com.ixtaren.common.app.support;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

/**
 * A screen whose lifecycle can end Rx subscriptions. View models take one to tie their requests
 * to the screen that started them.
 */
public interface LifecycleCallbacks {

    /**
     * Ends a stream at the lifecycle step that undoes the current one (e.g. resume - pause).
     */
    <T> Observable.Transformer<T, T> lifecycle();

    /**
     * Ends a stream when the given lifecycle step happens.
     */
    <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event);

    default <T> Observable.Transformer<T, T> bindToLifecycle() {
        return lifecycle();
    }

    default <T> Observable.Transformer<T, T> bindToLifecycle(FragmentEvent event) {
        return bindUntilEvent(event);
    }
}
