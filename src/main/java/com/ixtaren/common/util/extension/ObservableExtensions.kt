package com.ixtaren.common.util.extension

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.ixtaren.common.app.support.BaseFragment

/**
 * Runs the work on subscribeOn (by default the io pool) and delivers the results on observeOn (by
 * default the main thread).
 */
@JvmOverloads
fun <T> Observable<T>.applySchedulers(
    subscribeOn: Scheduler = Schedulers.io(),
    observeOn: Scheduler = AndroidSchedulers.mainThread()
): Observable<T> = subscribeOn(subscribeOn).observeOn(observeOn)

/**
 * A property kept in the subject: reading gives the subject's latest value (null before any),
 * writing emits the new value to the subject's observers.
 */
fun <T> kotlin.properties.Delegates.subjectProperty(subject: rx.subjects.BehaviorSubject<T>): kotlin.properties.ReadWriteProperty<Any?, T?> =
    object : kotlin.properties.ReadWriteProperty<Any?, T?> {
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T? = subject.value

        @Suppress("UNCHECKED_CAST")
        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T?) {
            subject.onNext(value as T)
        }
    }

/**
 * A subject that starts out holding the given value.
 */
fun <T> subjectOf(initial: T): rx.subjects.BehaviorSubject<T> = rx.subjects.BehaviorSubject.create(initial)

/**
 * applySchedulers with its defaults: work on the io pool, results on the main thread.
 */
fun <T> Observable<T>.schedulers(): Observable<T> = applySchedulers()

/**
 * Ends the subscription when the fragment's lifecycle ends it.
 */
fun <T> Observable<T>.bindToFragment(fragment: BaseFragment): Observable<T> = compose(fragment.bindToLifecycle<T>())

/**
 * The latest value of each, paired, every time either emits (once both have emitted).
 */
fun <A, B> Observable<A>.combineLatest(other: Observable<B>): Observable<Pair<A, B>> =
    Observable.combineLatest(this, other) { a, b -> Pair(a, b) }

/**
 * Ends the subscription when the view is detached from its window.
 */
fun <T> Observable<T>.bindToView(view: android.view.View): Observable<T> =
    takeUntil(com.jakewharton.rxbinding.view.RxView.detaches(view))
