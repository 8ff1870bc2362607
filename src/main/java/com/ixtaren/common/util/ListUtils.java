package com.ixtaren.common.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
