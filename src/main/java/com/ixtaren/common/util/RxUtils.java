package com.ixtaren.common.util;

import com.ixtaren.core.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Rx helpers: the usual thread hops and safe unsubscribing.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Work on the IO scheduler, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return source -> source.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Work and results both off the main thread, on the IO scheduler.
     */
    public static <T> Observable.Transformer<T, T> applyBackgroundSchedulers() {
        return source -> source.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * An error handler that logs the error under the tag.
     */
    public static Action1<Throwable> logErrors(final String tag) {
        return throwable -> Logger.error(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Unsubscribes unless the subscription is null or already unsubscribed.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
