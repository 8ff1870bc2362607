package com.ixtaren.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Func1;

/**
 * Null-safe collection checks and copies.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The elements the predicate accepts, in their order; an empty list for a null collection.
     */
    public static <T> List<T> filter(Collection<T> collection, Func1<? super T, Boolean> predicate) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (T item : collection) {
                if (Boolean.TRUE.equals(predicate.call(item))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * The function applied to each element, in order; an empty list for a null collection.
     */
    public static <T, R> List<R> map(Collection<T> collection, Func1<? super T, ? extends R> function) {
        List<R> result = new ArrayList<>();
        if (collection != null) {
            for (T item : collection) {
                result.add(function.call(item));
            }
        }
        return result;
    }
}
