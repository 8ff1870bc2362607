package com.ixtaren.util;

import java.io.Closeable;

/**
 * Utility methods for I/O.
 */
public final class IoUtils {

    /**
     * Closes 'closeable' if it is a Closeable, ignoring any exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Object closeable) {
        try {
            // Anything that is not a Closeable, including null, is ignored without error.
            if (closeable != null && closeable instanceof Closeable) {
                closeStream((Closeable) closeable);
            }
        } catch (Exception e) {
        }
    }

    private static void closeStream(Closeable closeable) {
        // Exceptions from close() are swallowed, so callers never see a close failure.
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }


}
