package com.ixtaren.common.util;

/**
 * One value handed on by an event stream, e.g. the row a user tapped.
 */
public final class ValueResult<T> {

    private final T value;

    public ValueResult(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
