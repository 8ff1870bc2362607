package com.ixtaren.lib.parsers.gson;

/**
 * A null-safe emptiness check.
 */
final class StringEmptyUtils {
    /**
     * @return true if the given sequence is null or empty
     */
    public static boolean isEmpty (CharSequence str) {
        // Only null or length zero counts as empty. A string of spaces does not.
        return str == null || str.length() == 0;
    }
}
