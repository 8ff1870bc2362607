package com.ixtaren.core;

import android.util.Log;

/**
 * Static logging front for the app and its libraries. Messages go to the Android log under the
 * tag the caller gives. Debug and verbose messages are written only while debug logging is on for
 * the "ixtaren" tag (adb shell setprop log.tag.ixtaren DEBUG), so release runs stay quiet.
 */
public final class Logger {

    private static final String DEBUG_TAG = "ixtaren";

    private static volatile boolean loggingEnabled = true;

    private Logger() {
    }

    /**
     * Turns debug, verbose and info output on or off; warnings and errors are always written.
     */
    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return loggingEnabled && Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    public static void verbose(String tag, String message) {
        if (isDebugEnabled()) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d(tag, String.valueOf(message), throwable);
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    /**
     * A debug message under the name of the calling class.
     */
    public static void log(String message) {
        debug(callerTag(), message);
    }

    /**
     * An error under the name of the calling class.
     */
    public static void log(String message, Throwable throwable) {
        error(callerTag(), message, throwable);
    }

    public static void info(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        if (loggingEnabled) {
            Log.i(tag, String.valueOf(message), throwable);
        }
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    /**
     * An error under the name of the calling class.
     */
    public static void e(String message) {
        error(callerTag(), message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void errorTagged(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void exception(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    /**
     * Logs an error under the name of the class that called this method.
     */
    public static void logError(String message, Throwable throwable) {
        error(callerTag(), message, throwable);
    }

    /**
     * The simple name of the class that called into Logger.
     */
    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(Logger.class.getName())) {
                return className.substring(className.lastIndexOf('.') + 1);
            }
        }
        return DEBUG_TAG;
    }
}
