package com.ixtaren.common.app.support;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * One value of a view model that screens can watch. An observer gets every later change (not the
 * current value; the model re-announces that when asked) until the lifecycle of the screen that
 * observes ends the subscription.
 */
public class ObservableProperty<T> {

    private T value;
    private final transient PublishSubject<T> changes = PublishSubject.create();

    public ObservableProperty() {
    }

    public ObservableProperty(T initialValue) {
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    /**
     * Stores the value and tells the observers.
     */
    public void set(T value) {
        this.value = value;
        notifyChanged();
    }

    /**
     * Stores the value without telling the observers.
     */
    public void setSilently(T value) {
        this.value = value;
    }

    /**
     * Hands the current value to the observers again, e.g. after it was changed in place.
     */
    public void notifyChanged() {
        changes.onNext(value);
    }

    public void observe(LifecycleCallbacks owner, Action1<? super T> observer) {
        observe(owner, observer, false);
    }

    /**
     * With deliverLater the values reach the observer in a later main-thread pass, not within the
     * call that set them, so the observer should read the model's state itself.
     */
    public void observe(LifecycleCallbacks owner, Action1<? super T> observer, boolean deliverLater) {
        Observable<T> stream = changes;
        if (deliverLater) {
            stream = stream.observeOn(AndroidSchedulers.mainThread());
        }
        stream.compose(owner.<T>bindToLifecycle()).subscribe(observer);
    }
}
