/*
 * Null-aware helpers for comparing, picking and checking objects.
 */
package com.ixtaren.lib.util;

public class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        // equal(null, null) is true and equal(null, x) is false; otherwise a same-reference check
        // comes before a.equals(b).
        return a == null ? b == null : a == b || a.equals(b);
    }

    @SafeVarargs
    public static <T> T firstNotNull(T... args) {
        for (T arg : args) {
            if (arg != null) {
                return arg;
            }
        }
        // Reached when every argument is null or none were passed.
        throw new IllegalArgumentException("All " + args.length + " args passed to firstNotNull(...) were null");
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
