package com.ixtaren.common.util.extension

import rx.Observable
import java.util.concurrent.Future

/**
 * Emits the future's value once it is done (waiting for it on the subscribing thread).
 */
fun <T> Future<T>.toObservable(): Observable<T> = Observable.from(this)
