package com.ixtaren.common.app.support;

/**
 * An observable view model value read and written as getValue / setValue.
 */
public class Observable<T> extends ObservableProperty<T> {

    public Observable() {
    }

    public Observable(T initialValue) {
        super(initialValue);
    }

    public T getValue() {
        return get();
    }

    public void setValue(T value) {
        set(value);
    }
}
