/*
 * Wraps an outcome that is either an Ok holding a success value or an Err holding an error value.
 * The private constructor means only these two nested classes can extend it. Callers test isOk or
 * isErr first, then read the value with the strict getResult or with one of the lenient accessors.
 */
package com.ixtaren.pilgrim;

import kotlin.jvm.internal.Intrinsics;

/**
 Holds either an {@link Ok} value or an {@link Err} value.
 */
public abstract class Result<T, E> {

    public static final class Ok<T, E> extends Result<T, E> {
        public Ok(T v) {
            super();
            value = v;
        }
        public final T getValue() {
            return value;
        }

        private final T value;
    }

    public static final class Err<T, E> extends Result<T, E> {
        public Err(E v) {
            super();
            value = v;
        }
        public final E getValue() {
            return value;
        }

        private final E value;
    }

    /**
     * Private, so Ok and Err are the only subclasses and every instanceof test below picks exactly
     * one of them.
     */
    private Result() {}

    public final boolean isOk() {
        return this instanceof Ok;
    }
    public final boolean isErr() {
        return this instanceof Err;
    }

    /**
     * Throws NullPointerException for an Err, and checkNotNull also throws if an Ok holds null, so
     * a returned value is never null.
     */
    public final T getResult() {
        if (!isOk()) {
            throw new NullPointerException("Check Result.isOk() before calling this method!");
        }
        T value = ((Ok<T,E>)this).getValue();
        Intrinsics.checkNotNull(value);
        return value;
    }
    /**
     * An Ok holding null also yields null here, so the result cannot tell an Err from a null
     * success.
     */
    public final T getOrNull() {
        return isOk() ? ((Ok<T,E>)this).getValue() : null;
    }
    /**
     * The caller builds toThrow before the call, even when the result is Ok and it is never
     * thrown.
     */
    public final T getOrThrow(RuntimeException toThrow) {
        if (isOk()) {
            return ((Ok<T,E>)this).getValue();
        } else {
            throw toThrow;
        }
    }
    public final T getOrElse(T substitute) {
        return isOk() ? ((Ok<T,E>)this).getValue() : substitute;
    }

    public final E getErr() {
        return isErr() ? ((Err<T,E>)this).getValue() : null;
    }
}
