package com.ixtaren.common.util.extension

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs the work on subscribeOn (by default the io pool) and delivers the results on observeOn (by
 * default the main thread).
 */
@JvmOverloads
fun <T> Observable<T>.applySchedulers(
    subscribeOn: Scheduler = Schedulers.io(),
    observeOn: Scheduler = AndroidSchedulers.mainThread()
): Observable<T> = subscribeOn(subscribeOn).observeOn(observeOn)
