package com.ixtaren.common.util;

import com.ixtaren.common.app.support.LifecycleCallbacks;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * The app's thread hops for Rx streams, under the names the screens use.
 */
public final class Schedulers {

    /** Joins the strings of a stream into one, separated by commas: reduce(STRING_JOINER). */
    public static final Func2<String, String, String> STRING_JOINER = (first, second) -> first + ", " + second;

    /** Logs a stream's error, for subscriptions that need no handling of their own. */
    public static final Action1<Throwable> ON_ERROR = RxUtils.logErrors(Schedulers.class.getSimpleName());

    private Schedulers() {
    }

    /**
     * Work on the IO scheduler, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return RxUtils.applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> applyDefault() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> transformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> defaults() {
        return applySchedulers();
    }

    /**
     * Work and results both off the main thread.
     */
    public static <T> Observable.Transformer<T, T> background() {
        return RxUtils.applyBackgroundSchedulers();
    }

    /**
     * The stream with the default thread hops, ending with the host's lifecycle.
     */
    public static <T> Observable<T> bindToLifecycle(LifecycleCallbacks host, Observable<T> observable) {
        return observable.compose(Schedulers.<T>applySchedulers()).compose(host.<T>bindToLifecycle());
    }
}
