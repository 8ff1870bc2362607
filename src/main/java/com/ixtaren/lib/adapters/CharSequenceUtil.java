package com.ixtaren.lib.adapters;

/**
 * Null-safe emptiness check for CharSequence values.
 */
final class CharSequenceUtil {

    /**
     * True for null or zero length. A lone space counts as non-empty.
     */
    public static boolean isNullOrEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
